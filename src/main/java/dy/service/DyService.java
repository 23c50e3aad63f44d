/*
 * An Android Service whose onBind returns null, so clients cannot bind.
 */
package dy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DyService extends Service {

    public DyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
