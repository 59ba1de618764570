/*
 * Robolectric tests that check the app's generated resource ids against what they resolve to at
 * runtime: the manifest label, icon and theme, the splash theme's attributes, dev-server values,
 * and every field of several R classes. The idsOf helper reflects over one R class, asserts that
 * each id names a resource of that type and field name, and returns the ids so the drawable and
 * raw tests can load each one.
 */
package com.jalsavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void applicationLabelIconAndThemeComeFromR() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals("com.jalsavo.app", context.getString(info.labelRes));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void themesResolveToTheirColoursAndDrawables() {
    Resources.Theme splash = resources.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The TypedArray indexes below follow this array's order; with a default of 0, a missing
    // attribute fails its assertion.
    TypedArray values = splash.obtainStyledAttributes(new int[] {
        android.R.attr.windowBackground, android.R.attr.editTextBackground,
        android.R.attr.colorPrimary, android.R.attr.windowSplashscreenContent});
    try {
      assertEquals(0xffffffff, values.getColor(0, 0));
      assertEquals(R.drawable.rn_edit_text_material, values.getResourceId(1, 0));
      assertEquals(0xff023c69, values.getColor(2, 0));
      assertEquals(R.drawable.splashscreen_logo, values.getResourceId(3, 0));
    } finally {
      // Recycling in finally releases the array even when an assertion throws.
      values.recycle();
    }
  }

  @Test
  public void devServerAndInterfaceStyleReadBack() {
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", resources.getString(R.string.react_native_dev_server_ip));
    assertEquals("automatic", resources.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void everyIdOfRNamesAResourceOfItsTypeAndName() throws Exception {
    // The returned ids are discarded here; the assertions inside idsOf are the test.
    idsOf(R.color.class, "color");
    idsOf(R.string.class, "string");
    idsOf(R.integer.class, "integer");
    idsOf(R.style.class, "style");
    idsOf(R.mipmap.class, "mipmap");
  }

  @Test
  public void everyDrawableLoads() throws Exception {
    for (int id : idsOf(R.drawable.class, "drawable")) {
      assertNotNull(resources.getResourceEntryName(id), context.getDrawable(id));
    }
  }

  @Test
  public void everyRawResourceOpens() throws Exception {
    for (int id : idsOf(R.raw.class, "raw")) {
      try (InputStream in = resources.openRawResource(id)) {
        // Reading one byte forces the stream to open; an empty resource returns -1 and still
        // passes.
        in.read();
      }
    }
  }

  /** The ids of an R class, each checked to name a resource of the type and the field's name. */
  private List<Integer> idsOf(Class<?> type, String typeName) throws IllegalAccessException {
    List<Integer> ids = new ArrayList<>();
    for (Field field : type.getFields()) {
      // A null receiver works because R fields are static.
      int id = field.getInt(null);
      assertEquals(field.getName(), typeName, resources.getResourceTypeName(id));
      // Dotted resource names such as Theme.App.SplashScreen appear as the field
      // Theme_App_SplashScreen, so dots become underscores before comparing.
      assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
      ids.add(id);
    }
    return ids;
  }
}
