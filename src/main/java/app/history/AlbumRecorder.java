/*
 * SQLite helper that stores Album rows in one table of album.db, opening the database on first
 * use. Rows are written by addAlbum, which always inserts, or by save, which replaces rows with
 * the same albumId and typeId in one transaction. They are read back through findAlbums as whole
 * Album objects, newest first. values and read map the same fifteen columns both ways, so a column
 * added to onCreate must be added to both. removeAlbum and clearRecord delete by key or by type.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmerio.video.vod.db.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地专辑记录（SQLite 表 album）。typeId 区分记录种类：0 追剧，1 收藏，2 播放记录。
 */
public class AlbumRecorder extends SQLiteOpenHelper {
    private static final String TABLE = "album";

    public AlbumRecorder(Context context) {
        // Schema version 1 with the default cursor factory; onUpgrade runs only when this number
        // is raised.
        super(context, "album.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when album.db does not yet exist; changing this statement leaves tables
        // already on disk unchanged.
        db.execSQL("CREATE TABLE album (_id INTEGER PRIMARY KEY AUTOINCREMENT, albumId TEXT, albumType TEXT,"
                + " albumTitle TEXT, albumPic TEXT, albumState TEXT, nextLink TEXT, typeId INTEGER,"
                + " albumSourceType INTEGER, playIndex INTEGER, collectionTime INTEGER, albumSpeed INTEGER,"
                + " albumjumpstart INTEGER, albumjumpend INTEGER, albumjumpstartpos INTEGER, albumjumpendpos INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 某专辑某一种类的记录，最新的在前 */
    public List<Album> findAlbums(String albumId, int typeId) {
        List<Album> albums = new ArrayList<>();
        // typeId is bound as text, and the column's INTEGER affinity makes SQLite compare it as a
        // number. AUTOINCREMENT ids only grow, so "_id DESC" puts the newest insert first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "albumId = ? AND typeId = ?",
                new String[]{albumId, String.valueOf(typeId)}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                albums.add(read(cursor));
            }
        } finally {
            // Closed in finally, so a failing read still releases the cursor.
            cursor.close();
        }
        return albums;
    }

    /** 是否已有该种类的记录（收藏 1 / 追剧 0） */
    public boolean isFavorite(String albumId, int typeId) {
        // Loads every matching row only to test for any.
        return !findAlbums(albumId, typeId).isEmpty();
    }

    public void addAlbum(Album album) {
        // Inserts without checking for an existing row, so repeated calls leave duplicates that
        // findAlbums returns together.
        getWritableDatabase().insert(TABLE, null, values(album));
    }

    public void removeAlbum(String albumId, String albumType, int typeId) {
        // albumType must match as well, and every matching row is deleted, duplicates included.
        getWritableDatabase().delete(TABLE, "albumId = ? AND albumType = ? AND typeId = ?",
                new String[]{albumId, albumType, String.valueOf(typeId)});
    }

    /** 保存记录：同一专辑同一种类的旧记录被替换 */
    public void save(Album album) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Matches only albumId and typeId, unlike removeAlbum, so old rows of any albumType
            // are replaced.
            db.delete(TABLE, "albumId = ? AND typeId = ?", new String[]{album.getAlbumId(), String.valueOf(album.getTypeId())});
            db.insert(TABLE, null, values(album));
            // Only after this mark does endTransaction commit. If delete or insert throws first,
            // both are rolled back and the old row stays.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 清空某一种类的全部记录 */
    public void clearRecord(int typeId) {
        getWritableDatabase().delete(TABLE, "typeId = ?", new String[]{String.valueOf(typeId)});
    }

    /**
     * The keys must match the column names in onCreate; a misspelt key makes the insert fail.
     */
    private static ContentValues values(Album album) {
        ContentValues values = new ContentValues();
        values.put("albumId", album.getAlbumId());
        values.put("albumType", album.getAlbumType());
        values.put("albumTitle", album.getAlbumTitle());
        values.put("albumPic", album.getAlbumPic());
        values.put("albumState", album.getAlbumState());
        values.put("nextLink", album.getNextLink());
        values.put("typeId", album.getTypeId());
        values.put("albumSourceType", album.getAlbumSourceType());
        values.put("playIndex", album.getPlayIndex());
        values.put("collectionTime", album.getCollectionTime());
        values.put("albumSpeed", album.getAlbumSpeed());
        values.put("albumjumpstart", album.getAlbumjumpstart());
        values.put("albumjumpend", album.getAlbumjumpend());
        values.put("albumjumpstartpos", album.getAlbumjumpstartpos());
        values.put("albumjumpendpos", album.getAlbumjumpendpos());
        return values;
    }

    private static Album read(Cursor cursor) {
        Album album = new Album();
        // The query asks for all columns, so these lookups find them. A column missing from the
        // table makes getColumnIndexOrThrow throw IllegalArgumentException.
        album.setAlbumId(cursor.getString(cursor.getColumnIndexOrThrow("albumId")));
        album.setAlbumType(cursor.getString(cursor.getColumnIndexOrThrow("albumType")));
        album.setAlbumTitle(cursor.getString(cursor.getColumnIndexOrThrow("albumTitle")));
        album.setAlbumPic(cursor.getString(cursor.getColumnIndexOrThrow("albumPic")));
        album.setAlbumState(cursor.getString(cursor.getColumnIndexOrThrow("albumState")));
        album.setNextLink(cursor.getString(cursor.getColumnIndexOrThrow("nextLink")));
        album.setTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("typeId")));
        album.setAlbumSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("albumSourceType")));
        album.setPlayIndex(cursor.getInt(cursor.getColumnIndexOrThrow("playIndex")));
        album.setCollectionTime(cursor.getInt(cursor.getColumnIndexOrThrow("collectionTime")));
        album.setAlbumSpeed(cursor.getInt(cursor.getColumnIndexOrThrow("albumSpeed")));
        album.setAlbumjumpstart(cursor.getInt(cursor.getColumnIndexOrThrow("albumjumpstart")));
        album.setAlbumjumpend(cursor.getInt(cursor.getColumnIndexOrThrow("albumjumpend")));
        album.setAlbumjumpstartpos(cursor.getInt(cursor.getColumnIndexOrThrow("albumjumpstartpos")));
        album.setAlbumjumpendpos(cursor.getInt(cursor.getColumnIndexOrThrow("albumjumpendpos")));
        return album;
    }
}
