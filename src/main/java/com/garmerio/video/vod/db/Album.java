/*
 * A mutable record of one locally kept album, with a getter and setter per field and no checks in
 * either. Strings start null and ints start 0 until set, and setters accept any value, including
 * negatives. One class serves every kind of record, so typeId must be set for a record to be told
 * apart.
 */
package com.garmerio.video.vod.db;

/**
 * 本地专辑记录：播放记录、收藏或追剧，由 typeId 区分（见 AlbumRecorder）
 */
public class Album {
    private String albumId;
    private String albumType;
    private String albumTitle;
    private String albumPic;
    private String albumState;
    private String nextLink;
    private int typeId;
    private int albumSourceType;
    /**
     * A plain int with no bounds check; nothing here ties it to the length of any list.
     */
    private int playIndex;
    private int collectionTime;
    private int albumSpeed;
    private int albumjumpstart;
    private int albumjumpend;
    private int albumjumpstartpos;
    private int albumjumpendpos;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getAlbumState() {
        return albumState;
    }

    public void setAlbumState(String albumState) {
        this.albumState = albumState;
    }

    public String getNextLink() {
        return nextLink;
    }

    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getAlbumSourceType() {
        return albumSourceType;
    }

    public void setAlbumSourceType(int albumSourceType) {
        this.albumSourceType = albumSourceType;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getAlbumSpeed() {
        return albumSpeed;
    }

    public void setAlbumSpeed(int albumSpeed) {
        this.albumSpeed = albumSpeed;
    }

    public int getAlbumjumpstart() {
        return albumjumpstart;
    }

    public void setAlbumjumpstart(int albumjumpstart) {
        this.albumjumpstart = albumjumpstart;
    }

    public int getAlbumjumpend() {
        return albumjumpend;
    }

    public void setAlbumjumpend(int albumjumpend) {
        this.albumjumpend = albumjumpend;
    }

    public int getAlbumjumpstartpos() {
        return albumjumpstartpos;
    }

    public void setAlbumjumpstartpos(int albumjumpstartpos) {
        this.albumjumpstartpos = albumjumpstartpos;
    }

    public int getAlbumjumpendpos() {
        return albumjumpendpos;
    }

    public void setAlbumjumpendpos(int albumjumpendpos) {
        this.albumjumpendpos = albumjumpendpos;
    }
}
