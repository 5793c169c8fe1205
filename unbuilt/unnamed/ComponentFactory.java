/*
 * Creates one of four components from a dependency container, chosen by the kind byte fixed at
 * construction. Kind 0 assembles a ContextComponent itself from the container's Context, the
 * identifier of its app instance, a provider of AndroidCryptoHelper, a deferred PlatformDependency
 * and the Executor qualified by executorKey. The other kinds pass executorKey and the container to
 * static methods of the messaging, performance and remote-config registrars.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentFactory implements ComponentCreator {
   public final byte kind;
   public final ComponentKey executorKey;

   public ComponentFactory(ComponentKey executorKey, byte kind) {
      this.kind = kind;
      this.executorKey = executorKey;
   }

   @Override
   public final Object create(AdResponseHandler container) {
      // Any kind other than 0, 1 or 2, including negative bytes, falls to the remote-config
      // branch.
      switch (this.kind) {
         case 0:
            return new ContextComponent(
                    (Context) container.get(Context.class),
                    ((app) container.get(app.class)).identifier(),
                    container.getProvider(ComponentKey.of(AndroidCryptoHelper.class)),
                    container.getDeferred(PlatformDependency.class),
                    (Executor) container.getQualified(this.executorKey));
         case 1:
            return FirebaseMessagingRegistrar.a(this.executorKey, container);
         case 2:
            return FirebasePerfRegistrar.b(this.executorKey, container);
         default:
            return RemoteConfigRegistrar.a(this.executorKey, container);
      }
   }
}
