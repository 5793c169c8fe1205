/*
 * Entry reader that picks its decrypter by the algorithm byte. Code 0 returns a RenderHelper built
 * with 17 and reads nothing. Any other code reads the 12-byte encryption header, seeds three keys,
 * and mixes in the password bytes. It then decrypts the header through those keys and checks the
 * last byte against the entry before returning the CryptoStream that holds the keys.
 */
package unnamed;

import java.io.IOException;

public final class ZipCryptoDecoder extends ZipEntryReader {
    public final byte algorithm;

    public ZipCryptoDecoder(ZipSource zipSource, BooleanFlagItem entry, char[] password, int bufSize, boolean dryRun, byte algo) throws IOException {
        super(zipSource, entry, password, bufSize, dryRun);
        algorithm = algo;
    }

    @Override
    public final ZipReadStream initializeDecrypter(BooleanFlagItem entry, char[] password, boolean retryIfCrcFailed) throws IOException {
        switch(algorithm) {
            case 0: {
                return new RenderHelper((byte) 17);
            }
            default: {
                long crcValToCheck = entry.crc;
                long timeBasedCheckVal = entry.lastModifiedTime;
                byte[] header = new byte[12];
                // The header is consumed before the password is checked, so the stream has moved
                // past it either way.
                readRaw(header);
                CryptoStream result = new CryptoStream();
                result.cipherKeys = new CipherKeys();

                if(password == null || password.length <= 0) {
                    ErrorLog.fail("Wrong password!");
                    return null;
                }

                CipherKeys keyHolder = result.cipherKeys;

                // Fixed starting keys of traditional ZIP encryption; the password is folded into
                // them one byte at a time below.
                keyHolder.keys[0] = 0x12345678;
                keyHolder.keys[1] = 0x23456789;
                keyHolder.keys[2] = 0x34567890;

                byte[] pwdBytes = PasswordBytes.toBytes(password, retryIfCrcFailed);

                for(byte value : pwdBytes) {
                    int b = (((byte) value) & 0xFF);
                    keyHolder.updateKeys((byte) b);
                }

                byte byteCurrent = header[0];
                // Each pass decrypts byteCurrent, which is header byte i-1, and feeds the plain
                // byte back into the keys, so after 12 passes the keys reflect the whole header.
                for(int i = 1; ; i++) {
                    // the last header byte carries the password check value
                    if(i == 12) {
                        byte checkByte = (byte) (((byte) (((long) byteCurrent) & 0xFF)) ^ keyHolder.decryptByte());
                        // Passes if the decrypted last byte equals either bits 24 to 31 of the CRC
                        // or bits 8 to 15 of the modified time; for example, a CRC of 0xAB000000
                        // accepts 0xAB.
                        if(checkByte != (byte) ((crcValToCheck >> 24) & 0xFF) && checkByte != (byte) ((timeBasedCheckVal >> 8) & 0xFF)) {
                            ErrorLog.fail("Wrong password!");
                            return null;
                        }
                    }

                    int k = keyHolder.decryptByte();
                    byte b = (byte) (((byte) (((long) byteCurrent) & 0xFF)) ^ k);
                    keyHolder.updateKeys((byte) b);

                    if(i != 12) {
                        byteCurrent = header[i];
                    }
                    else break;
                }
                return result;
            }
        }
    }
}
