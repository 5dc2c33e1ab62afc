// Stands in for the network between the phone and the chosen backend: whenever the app sets Api.backend, the host points it back at the stand-in.
package ch.ergon.bossard.arimsmobile.stubs.host;

import ch.ergon.bossard.arimsmobile.api.Api;
import ch.ergon.bossard.arimsmobile.api.Backend;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/** A Robolectric shadow of Api: its backend setter runs as written, then Api.overrideBaseUrl(stand-in URL). */
@Implements(Api.class)
public class BackendSwitch {
    static String standInUrl;

    @Implementation
    protected static void setBackend(Backend backend) {
        reflector(ApiSetter.class).setBackend(backend);
        if (standInUrl != null) {
            Api.INSTANCE.overrideBaseUrl(standInUrl);
        }
    }

    @ForType(Api.class)
    interface ApiSetter {
        @Static
        @Direct
        void setBackend(Backend backend);
    }
}
