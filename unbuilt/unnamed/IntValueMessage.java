/*
 * Lite protobuf-style message with a single int field. Loading the class registers its shared
 * default instance. invokeMethod answers the runtime's generic requests by ordinal: a new
 * instance, a builder, schema info, the default instance, a lazily built parser, or a fixed byte.
 */
package unnamed;

public final class IntValueMessage extends LiteMessage {
   private static volatile MessageParser parser;
   private static final IntValueMessage defaultInstance = new IntValueMessage();
   private int value_;

   static {
      LiteMessage.registerDefaultInstance(IntValueMessage.class, defaultInstance);
   }

   /**
    * Writes straight into the given message, with no copy; builders call this on the instance they
    * own.
    */
   public static void setValue(IntValueMessage message, int value) {
      message.value_ = value;
   }

   public static IntValueMessageBuilder newBuilder() {
      return (IntValueMessageBuilder) defaultInstance.createBuilder();
   }

   public static IntValueMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final int getValue() {
      return this.value_;
   }

   @Override
   public final Object invokeMethod(int method) {
      // method is 1-based, so it is shifted down by one before indexing the ordinal table; an
      // ordinal outside 1 to 6 reaches throw null, which raises NullPointerException.
      switch(MessageMethodMap.ordinals[method - 1]) {
      case 1:
         return new IntValueMessage();
      case 2:
         return new IntValueMessageBuilder(defaultInstance);
      case 3:
         Object[] objects = new Object[]{""};
         return new MessageSchemaInfo(defaultInstance, "", objects);
      case 4:
         return defaultInstance;
      case 5:
         // Double-checked locking: the volatile parser is read once unlocked, and only a null
         // result takes the class lock. The second read inside the lock keeps two racing threads
         // from installing different parsers.
         MessageParser currentParser = parser;
         if (currentParser == null) {
            MessageParser newParser;
            synchronized(IntValueMessage.class) {
               newParser = parser;
               if (newParser == null) {
                  newParser = new DefaultMessageParser();
                  parser = newParser;
               }
            }
            return newParser;
         }

         return currentParser;
      case 6:
         return (byte)1;
      default:
         throw null;
      }
   }
}
