// Stand-in for the Google+ API entry point: API/scope handles for the client builder and a
// people accessor that answers the display name the client found on the device account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.p;
import com.google.android.gms.plus.a.b.a_2;

public final class d {

  // AccountManager user-data key holding an account's display name.
  public static final String DISPLAY_NAME_KEY = "displayName";

  public static final Handle c = new Handle();
  public static final Handle d = new Handle();
  public static final Handle e = new Handle();

  public static final People g = new People();

  private d() {
  }

  // An API or scope handle passed to the client builder.
  public static final class Handle {
  }

  public static final class People {

    // The signed-in person of a connected client.
    public a_2 a(p client) {
      final String name = client.getDisplayName();
      return new a_2() {
        @Override
        public String f() {
          return name;
        }
      };
    }

  }

}
