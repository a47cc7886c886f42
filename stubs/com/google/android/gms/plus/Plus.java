// Stand-in for the Google+ API entry point: API/scope handles for the client builder and a
// people accessor that answers the display name the client found on the device account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

  // AccountManager user-data key holding an account's display name.
  public static final String DISPLAY_NAME_KEY = "displayName";

  public static final Handle API = new Handle();
  public static final Handle SCOPE_PLUS_LOGIN = new Handle();
  public static final Handle SCOPE_PLUS_PROFILE = new Handle();

  public static final People PeopleApi = new People();

  private Plus() {
  }

  // An API or scope handle passed to the client builder.
  public static final class Handle {
  }

  public static final class People {

    // The signed-in person of a connected client.
    public Person getCurrentPerson(GoogleApiClient client) {
      // Never null, unlike the library's when no profile is available.
      final String name = client.getDisplayName();
      return new Person() {
        @Override
        public String getDisplayName() {
          return name;
        }
      };
    }

  }

}
