/*
 * Keeps a static reference to the running application, set in onCreate. Also makes sure the recipe
 * server address is in preferences before any activity starts. runWithCallback gives callers one
 * place to run an action, and here it calls onSuccess at once.
 */
package com.ixnotec.goodfood.cakerecipes;

import android.app.Application;

import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper;

/**
 * The application: seeds the recipe server's address on first start, and runs the screens'
 * actions through runWithCallback.
 */
public class MyAppication extends Application {
  /**
   * Null until onCreate runs; getInstance returns it as it is.
   */
  private static MyAppication instance;

  public static MyAppication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    SharedPrefsHelper prefs = SharedPrefsHelper.INSTANCE;
    // Writes the default only while the stored value is empty, so a value already saved is kept
    // across starts.
    if (prefs.getString(this, prefs.getSourceKey()).isEmpty()) {
      prefs.putString(this, prefs.getSourceKey(), getString(R.string.recipe_server));
    }
  }

  /**
   * Runs an action that may wait for something shown before it. No ad service is part of this
   * build, so nothing is shown and the action runs at once.
   */
  public void runWithCallback(AppCallback callback) {
    callback.onSuccess();
  }

  public interface AppCallback {
    void onSuccess();

    void onFailure();
  }
}
