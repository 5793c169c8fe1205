/*
 * Converts objects to bytes and back with Java's built-in object serialization. toObject reads the
 * stream format that toByteArray writes. Every object reachable from the argument must be
 * Serializable, or writeObject throws.
 */
package com.alreno.arplan.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BytesUtil {

    public static byte[] toByteArray (Object obj) throws IOException {
        byte[] bytes;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // The flush pushes buffered block data into bos before its contents are copied out.
            oos.flush();
            bytes = bos.toByteArray();
        } finally {
            if (oos != null)
                oos.close();
            if (bos != null)
                bos.close();
        }
        return bytes;
    }

    public static Object toObject (byte[] bytes) throws IOException, ClassNotFoundException {
        Object obj;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);

            // Reads one object, which the caller must cast. A class that cannot be found on the
            // classpath raises ClassNotFoundException.
            obj = ois.readObject();
        } finally {
            if (bis != null)
                bis.close();
            if (ois != null)
                ois.close();
        }
        return obj;
    }

    public static String toString (byte[] buffer){
        // Decodes using the platform default charset.
        return new String(buffer);
    }


}
