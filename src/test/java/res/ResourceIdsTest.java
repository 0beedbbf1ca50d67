/*
 * Checks that ThemeIds.themeId and ResourceIds.resourceId hold the generated ids of
 * R.style.AppTheme and R.id.app_root, and that the app's resources know them as a style and an id.
 */
package res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.juxin.shijie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.ids.ResourceIds;
import res.theme.ThemeIds;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void fixedIdsNameTheAppThemeAndItsId() {
        assertEquals(R.style.AppTheme, ThemeIds.themeId);
        assertEquals(R.id.app_root, ResourceIds.resourceId);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // An id the packaged resources do not define would throw Resources.NotFoundException here.
        assertEquals("style", resources.getResourceTypeName(ThemeIds.themeId));
        assertEquals("id", resources.getResourceTypeName(ResourceIds.resourceId));
    }
}
