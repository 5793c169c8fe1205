/*
 * Builds Android StatsEvent records for three atom ids and writes each one with StatsLog. Each
 * method writes its fields in a fixed sequence, because the position of each write sets the field
 * number that the atom's schema expects. Reordering, adding or dropping a write shifts every later
 * field. Each method attaches one boolean annotation to the field written just before it, asks for
 * a pooled buffer, then builds and writes the event in a single step.
 */
package unnamed;

import android.util.StatsEvent;
import android.util.StatsLog;

public abstract class StatsAtomLogger {

    /**
     * Writes 14 fields: the long is field 1 and the 13 ints are fields 2 to 14. The annotation
     * lands on field 14.
     */
    public static void writeAtom762(long timePassed, int num1, int num2, int num3, int num4, int num5, int num6, int num7, int num8, int num9, int num10, int num11, int num12, int num13) {
        StatsEvent.Builder builder = StatsEvent.newBuilder();
        builder.setAtomId(762);

        builder.writeLong(timePassed);

        builder.writeInt(num1);
        builder.writeInt(num2);
        builder.writeInt(num3);
        builder.writeInt(num4);
        builder.writeInt(num5);
        builder.writeInt(num6);
        builder.writeInt(num7);
        builder.writeInt(num8);
        builder.writeInt(num9);
        builder.writeInt(num10);
        builder.writeInt(num11);
        builder.writeInt(num12);
        builder.writeInt(num13);
        builder.addBooleanAnnotation((byte) 1, true);
        builder.usePooledBuffer();

        StatsEvent statsEvent = builder.build();
        StatsLog.write(statsEvent);
    }

    /**
     * Writes 32 fields, several of them constants: false for fields 10 and 11, -1 for fields 15,
     * 16 and 29 to 32, and 0 for fields 22 and 23. curTime is field 7, label is field 27 and num17
     * is field 28.
     */
    public static void writeAtom704(long timePassed, int num1, int num2, int num3, int num4, int num5, long curTime, int setNumber, int scoreNumber, int num6, int num7, int num8, int num9, int num10, int num11, int num12, int num13, int num14, int num15, int num16, String label, int num17) {
        StatsEvent.Builder builder = StatsEvent.newBuilder();
        builder.setAtomId(704);

        builder.writeLong(timePassed);

        builder.writeInt(num1);
        builder.writeInt(num2);
        builder.writeInt(num3);
        builder.writeInt(num4);
        builder.writeInt(num5);
        builder.writeLong(curTime);
        builder.writeInt(setNumber);
        builder.writeInt(scoreNumber);
        builder.writeBoolean(false);
        builder.writeBoolean(false);
        builder.writeInt(num6);
        builder.writeInt(num7);
        builder.writeInt(num8);
        builder.writeLong(-1);
        builder.writeLong(-1);
        builder.writeInt(num9);
        builder.writeInt(num10);
        builder.writeInt(num11);
        builder.writeInt(num12);
        builder.writeInt(num13);
        // This sits after num13 (field 21), so the annotation applies to that field and not to the
        // zeros written next. Moving it changes which field is annotated.
        builder.addBooleanAnnotation((byte) 1, true);
        builder.writeInt(0);
        builder.writeInt(0);
        builder.writeInt(num14);
        builder.writeInt(num15);
        builder.writeInt(num16);
        builder.writeString(label);
        builder.writeInt(num17);
        builder.writeLong(-1);
        builder.writeLong(-1);
        builder.writeLong(-1);
        builder.writeLong(-1);
        builder.usePooledBuffer();

        StatsEvent statsEvent = builder.build();
        StatsLog.write(statsEvent);
    }

    /**
     * Writes 37 fields. The flags fill fields 7, 8 and 10 to 12, field 13 is always 0, and label
     * is field 14. num7 to num27 fill fields 15 to 35, extraLong is field 36, and num28 is field
     * 37, which carries the annotation.
     */
    public static void writeAtom703(long timePassed, int num1, int num2, int num3, int num4, int num5, boolean flag1, boolean flag2, int num6, boolean flag3, boolean flag4, boolean flag5, String label, int num7, int num8, int num9, int num10, int num11, int num12, int num13, int num14, int num15, int num16, int num17, int num18, int num19, int num20, int num21, int num22, int num23, int num24, int num25, int num26, int num27, long extraLong, int num28) {
        StatsEvent.Builder builder = StatsEvent.newBuilder();
        builder.setAtomId(703);

        builder.writeLong(timePassed);

        builder.writeInt(num1);
        builder.writeInt(num2);
        builder.writeInt(num3);
        builder.writeInt(num4);
        builder.writeInt(num5);
        builder.writeBoolean(flag1);
        builder.writeBoolean(flag2);
        builder.writeInt(num6);
        builder.writeBoolean(flag3);
        builder.writeBoolean(flag4);
        builder.writeBoolean(flag5);
        builder.writeInt(0);
        builder.writeString(label);
        builder.writeInt(num7);
        builder.writeInt(num8);
        builder.writeInt(num9);
        builder.writeInt(num10);
        builder.writeInt(num11);
        builder.writeInt(num12);
        builder.writeInt(num13);
        builder.writeInt(num14);
        builder.writeInt(num15);
        builder.writeInt(num16);
        builder.writeInt(num17);
        builder.writeInt(num18);
        builder.writeInt(num19);
        builder.writeInt(num20);
        builder.writeInt(num21);
        builder.writeInt(num22);
        builder.writeInt(num23);
        builder.writeInt(num24);
        builder.writeInt(num25);
        builder.writeInt(num26);
        builder.writeInt(num27);
        builder.writeLong(extraLong);
        builder.writeInt(num28);
        builder.addBooleanAnnotation((byte) 1, true);
        builder.usePooledBuffer();

        StatsEvent statsEvent = builder.build();
        StatsLog.write(statsEvent);
    }
}
