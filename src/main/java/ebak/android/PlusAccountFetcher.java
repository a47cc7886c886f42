package ebak.android;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.plus.a.b.a_2;
import ebak.k.BlockingBox;
import ebak.l.Logger;

public class PlusAccountFetcher implements r, t
{

  public p apiClient;

  private GameController host;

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
    apiClient = new q(host.activity).a(com.google.android.gms.plus.d.c).a(com.google.android.gms.plus.d.d)
        .a(com.google.android.gms.plus.d.e).a(email).a((r) this).a((t) this).b();
    apiClient.a();
  }

  @Override
  public void a(ConnectionResult paramConnectionResult) {
    Logger.log(paramConnectionResult.toString());
    if (paramConnectionResult.a()) {
      try {
        paramConnectionResult.a(host.activity, 42);
      } catch (IntentSender.SendIntentException ex) {
        apiClient.a();
      }
    } else {
      pendingResult.put(new Exception(paramConnectionResult.toString()));
    }
  }

  @Override
  public void a(Bundle paramBundle) {
    Logger.log("Connected to google!");
    a_2 person = com.google.android.gms.plus.d.g.a(apiClient);
    apiClient.b();
    String name = person.f();
    pendingResult.put(name);
  }

  @Override
  public void a(int paramInt) {
    Logger.log("lofaszpikula");
  }

}
