/*
 * Describes an offering: an identifier, a server description, metadata, a list of available
 * packages, an optional paywall and an optional web checkout URL. findPackage looks up a package
 * by identifier, and equals, hashCode and toString are built from these fields. The constructor
 * also builds a Lazy over a LazyInitializer of this instance and keeps it in lazyValue.
 */
package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public final class Offering {
   public final String identifier;
   public final String serverDescription;
   public final Map metadata;
   public final ArrayList availablePackages;
   public final Paywall paywall;
   public final URL webCheckoutURL;
   public final Lazy lazyValue;

   public Offering(String identifier, String serverDescription, Map metadata, ArrayList availablePackages, Paywall paywall, URL webCheckoutURL) {
      this.identifier = identifier;
      this.serverDescription = serverDescription;
      this.metadata = metadata;
      this.availablePackages = availablePackages;
      this.paywall = paywall;
      this.webCheckoutURL = webCheckoutURL;
      new Lazy(new LazyInitializer(this, (byte)1));
      this.lazyValue = new Lazy(new LazyInitializer(this, (byte)0));
      new Lazy(new LazyInitializer(this, (byte)3));
      new Lazy(new LazyInitializer(this, (byte)4));
      new Lazy(new LazyInitializer(this, (byte)5));
      new Lazy(new LazyInitializer(this, (byte)2));
      new Lazy(new LazyInitializer(this, (byte)6));
   }

   /**
    * Linear scan in list order that returns the first entry whose identifier equals
    * packageIdentifier.identifier(), or null when none matches or the list is empty. For packages
    * [a, b, a] and identifier a, the entry at index 0 is returned.
    */
   public final PackageEntry findPackage(PackageIdentifier packageIdentifier) {
      ArrayList packages = this.availablePackages;
      int size = packages.size();
      int index = 0;

      while(true) {
         Object candidate;
         if (index < size) {
            candidate = packages.get(index);
            index++;
            // A mismatch moves on to the next index; the loop exits only through the return below.
            if (!((PackageEntry)candidate).identifier.equals(packageIdentifier.identifier())) {
               continue;
            }
         } else {
            candidate = null;
         }

         return (PackageEntry)candidate;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Offering)) {
         return false;
      } else {
         Offering offering = (Offering)other;
         if (!this.identifier.equals(offering.identifier)) {
            return false;
         } else if (!this.serverDescription.equals(offering.serverDescription)) {
            return false;
         } else if (!this.metadata.equals(offering.metadata)) {
            return false;
         } else if (!this.availablePackages.equals(offering.availablePackages)) {
            return false;
         } else if (!EqualityHelper.areEqual(this.paywall, offering.paywall)) {
            return false;
         } else {
            return EqualityHelper.areEqual(this.webCheckoutURL, offering.webCheckoutURL);
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = this.identifier.hashCode() * 31;
      result = HashHelper.combineString(result, 31, this.serverDescription);
      result = HashHelper.combineMap(this.metadata, result, 31);
      result = (this.availablePackages.hashCode() + result) * 31;
      Paywall paywall = this.paywall;
      int fieldHash;
      if (paywall == null) {
         fieldHash = 0;
      } else {
         fieldHash = paywall.hashCode();
      }

      // 961 is 31 squared, so this step equals one more 31-multiplier step for a field hashing to
      // 0 between paywall and webCheckoutURL. This matches the null paywallComponents slot that
      // toString prints.
      result = (result + fieldHash) * 961;
      URL url = this.webCheckoutURL;
      if (url != null) {
         fieldHash = url.hashCode();
      } else {
         fieldHash = 0;
      }

      return result + fieldHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Offering(identifier=");
      builder.append(this.identifier);
      builder.append(", serverDescription=");
      builder.append(this.serverDescription);
      builder.append(", metadata=");
      builder.append(this.metadata);
      builder.append(", availablePackages=");
      builder.append(this.availablePackages);
      builder.append(", paywall=");
      builder.append(this.paywall);
      // paywallComponents is always printed as null; this class has no field for it.
      builder.append(", paywallComponents=");
      builder.append((Object)null);
      builder.append(", webCheckoutURL=");
      builder.append(this.webCheckoutURL);
      builder.append(")");
      return builder.toString();
   }
}
