/*
 * Turns an account id into the display name of its Google+ profile. It does this by connecting a
 * Google API client built for that account. fetchAccountName posts connectPlus through the host
 * and then blocks on pendingResult until a String name or an Exception is put there. The
 * connection callbacks put these values, and so does MainActivity when the request-code-42 sign-in
 * screen is left. Every outcome passes through this single shared box.
 */
package ebak.android;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import ebak.k.BlockingBox;
import ebak.l.Logger;

public class PlusAccountFetcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

  public GoogleApiClient apiClient;

  private GameController host;

  /**
   * Holds a String name or an Exception; any other type makes fetchAccountName throw
   * IllegalStateException.
   */
  BlockingBox<Object> pendingResult = new BlockingBox<Object>();

  public PlusAccountFetcher(GameController c) {
    host = c;
  }

  public String fetchAccountName(String id) throws Exception {
    FetchAccountRunnable r = new FetchAccountRunnable(this, id);
    host.post(r);
    try {
      Object result = pendingResult.takeBlocking();
      if (result instanceof String) {
        String resultString = (String) result;
        Logger.log("name = " + resultString);
        return resultString;
      } else if (result instanceof Exception) {
        throw (Exception)result;
      } else {
        throw new IllegalStateException(result.getClass().getName() + " is not expected here!");
      }
    } catch (InterruptedException ex) {
      throw new RuntimeException(ex);
    }
  }

  final void connectPlus(String id) {
    Logger.log("id = " + id);
    String email = id + "@gmail.com";
    apiClient = new GoogleApiClient.Builder(host.activity).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
        .addScope(Plus.SCOPE_PLUS_PROFILE).setAccountName(email).addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this).build();
    apiClient.connect();
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    Logger.log(result.toString());
    if (result.hasResolution()) {
      try {
        // Code 42 is the one MainActivity.onActivityResult checks, to reconnect on success or to
        // fail the waiting fetch.
        result.startResolutionForResult(host.activity, 42);
      } catch (IntentSender.SendIntentException ex) {
        // If the resolution screen cannot be started, the connection is simply attempted again.
        apiClient.connect();
      }
    } else {
      pendingResult.put(new Exception(result.toString()));
    }
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    Logger.log("Connected to google!");
    Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
    // The client is disconnected right after the person is read, and connectPlus builds a new
    // client for each fetch.
    apiClient.disconnect();
    String name = person.getDisplayName();
    pendingResult.put(name);
  }

  @Override
  public void onConnectionSuspended(int cause) {
    Logger.log("lofaszpikula");
  }

}
