/*
 * Round-trips protocol messages through ProtoWorker.write and read, with and without an AES key.
 * Fields are filled by reflection with distinct values and compared field by field. The tests also
 * check the length and command header, empty NotifyInfo on notify messages, and concurrent
 * encryption with different keys. A last test covers every compiled P-prefixed message class under
 * the protocol package.
 */
package com.selrivia.ngn.protocol.v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrivia.ngn.protocol.v1.p0.sys.p0f.heartbeat.P0F00;
import com.selrivia.ngn.protocol.v1.p2.agent.p20.notify.P2001;
import com.selrivia.ngn.protocol.v1.p2.agent.p20.notify.P2002;
import com.selrivia.ngn.protocol.v1.p3.group.p30.notify.P3001;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class ProtoWorkerTest {

    /**
     * Two fixed 16-byte AES keys; a frame sealed with one must not read under the other.
     */
    private static final SecretKey KEY = new SecretKeySpec("0123456789abcdef".getBytes(), "AES");

    private static final SecretKey OTHER_KEY = new SecretKeySpec("fedcba9876543210".getBytes(), "AES");

    /**
     * Shared by all fill calls in a test, so each filled value differs from the others in the
     * message.
     */
    private int counter = 1;

    /** Sets every public field to a value of its own, candidate arrays to two candidates. */
    private void fill(Object msg) throws Exception {
        // Only public instance fields are filled, the same ones assertSameFields compares later.
        for (Field f : msg.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.set(msg, valueFor(f.getType()));
            }
        }
    }

    private Object valueFor(Class<?> type) throws Exception {
        // Taking a new n for each value makes a swapped or shifted field show up after the round
        // trip; for example, an int field filled when counter is 5 gets 100005.
        int n = counter++;
        if (type == byte.class) return (byte) n;
        if (type == short.class) return (short) (1000 + n);
        if (type == int.class) return 100000 + n;
        if (type == long.class) return 10000000000L + n;
        if (type == double.class) return n + 0.25;
        if (type == boolean.class) return true;
        if (type == String.class) return "text" + n;
        // byte[] is handled before the generic array branch, so it gets a four-byte value instead
        // of two elements.
        if (type == byte[].class) return new byte[]{(byte) n, 2, 3, 4};
        // Other arrays get two elements, each from its own call, so nested message arrays such as
        // candidate lists hold two filled objects.
        if (type.isArray()) {
            Object array = Array.newInstance(type.getComponentType(), 2);
            for (int i = 0; i < 2; i++) {
                Array.set(array, i, valueFor(type.getComponentType()));
            }
            return array;
        }
        // Any other type is treated as a nested message with a no-argument constructor and filled
        // recursively.
        Object o = type.newInstance();
        fill(o);
        return o;
    }

    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                assertSameValue(path + "." + f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    /**
     * Arrays compare by length and then element by element, nested ProtoMsg values field by field,
     * and the rest with equals. The path, built from field names and indexes, names the value that
     * differs.
     */
    private static void assertSameValue(String path, Object expected, Object actual) throws Exception {
        if (expected.getClass().isArray()) {
            assertEquals(path, Array.getLength(expected), Array.getLength(actual));
            for (int i = 0; i < Array.getLength(expected); i++) {
                assertSameValue(path + "[" + i + "]", Array.get(expected, i), Array.get(actual, i));
            }
        } else if (expected instanceof ProtoMsg) {
            assertSameFields(path, expected, actual);
        } else {
            assertEquals(path, expected, actual);
        }
    }

    /**
     * Reads an unsigned big-endian 16-bit value at offset at; bytes 0x0f and 0x00 give 0x0f00.
     */
    private static int header(byte[] data, int at) {
        return ((data[at] & 0xff) << 8) | (data[at + 1] & 0xff);
    }

    @Test
    public void writeThenReadGivesBackTheMessageWithAndWithoutKey() throws Exception {
        P0F00 msg = new P0F00();
        fill(msg);
        for (SecretKey key : new SecretKey[]{null, KEY}) {
            byte[] data = ProtoWorker.write(msg, key);
            // Bytes 4 and 5 must hold the whole frame length and bytes 6 and 7 the command,
            // encrypted or not.
            assertEquals(data.length, header(data, 4));
            assertEquals(0x0f00, header(data, 6));

            P0F00 back = new P0F00();
            assertTrue(ProtoWorker.read(data, back, key));
            assertSameFields("P0F00", msg, back);
        }
        // Reading with the wrong key must return false rather than yield a message.
        assertFalse(ProtoWorker.read(ProtoWorker.write(msg, KEY), new P0F00(), OTHER_KEY));
    }

    @Test
    public void notifyMessagesWithoutInfoComeBackWithEmptyInfo() throws Exception {
        // Left unfilled, so NotifyInfo keeps its default and must come back as an empty string.
        for (ProtoMsg msg : new ProtoMsg[]{new P2001(), new P2002(), new P3001()}) {
            ProtoMsg back = msg.getClass().newInstance();
            assertTrue(msg.getClass().getSimpleName(), ProtoWorker.read(ProtoWorker.write(msg, KEY), back, KEY));
            assertEquals("", back.getClass().getField("NotifyInfo").get(back));
        }
    }

    @Test
    public void threadsEncryptAndDecryptAtOnceWithTheirOwnKeys() throws Exception {
        final List<Throwable> faults = new ArrayList<Throwable>();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Even-numbered threads use KEY and odd-numbered ones OTHER_KEY, with plaintexts of
            // 40, 56, 72 and 88 bytes, so the concurrent calls mix keys and lengths.
            final SecretKey key = t % 2 == 0 ? KEY : OTHER_KEY;
            final byte[] plain = new byte[40 + t * 16];
            Arrays.fill(plain, (byte) t);
            threads[t] = new Thread() {
                public void run() {
                    try {
                        for (int i = 0; i < 2000; i++) {
                            byte[] sealed = ProtoWorker.dataEncrypt(plain, 0, plain.length, key);
                            assertArrayEquals(plain, ProtoWorker.dataDecrypt(sealed, 0, sealed.length, key));
                        }
                    } catch (Throwable e) {
                        // An assertion error in a thread does not fail the test by itself, so it
                        // is gathered here under a lock.
                        synchronized (faults) {
                            faults.add(e);
                        }
                    }
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Each thread gets up to 20 s; comparing faults with an empty list prints any gathered
            // faults.
            thread.join(20000);
        }
        assertEquals(new ArrayList<Throwable>(), faults);
    }

    @Test
    public void everyCatalogueMessageComesBackFieldByFieldWithItsCommand() throws Exception {
        // Finds the class-file directory that holds ProtoMsg and lists each class file under the
        // protocol package.
        File root = new File(ProtoMsg.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<File> files = new ArrayList<File>();
        collect(new File(root, "com/selrivia/ngn/protocol/v1"), files);
        int messages = 0;
        for (File file : files) {
            String name = file.getName().replace(".class", "");
            // Message classes are P followed by four upper-case hex digits; NodeCandidates and
            // IceCandidate are round-tripped too, but not counted.
            boolean isMessage = name.matches("P[0-9A-F]{4}");
            if (!isMessage && !name.equals("NodeCandidates") && !name.equals("IceCandidate")) {
                continue;
            }
            // Turns the path relative to the root into a binary class name.
            String className = file.getPath().substring(root.getPath().length() + 1).replace(".class", "").replace(File.separatorChar, '.');
            ProtoMsg msg = (ProtoMsg) Class.forName(className).newInstance();
            fill(msg);
            byte[] data = ProtoWorker.write(msg, KEY);
            ProtoMsg back = msg.getClass().newInstance();
            assertTrue(name, ProtoWorker.read(data, back, KEY));
            assertSameFields(name, msg, back);
            if (isMessage) {
                // The hex digits of the name are the command, so P0F00 must carry 0x0f00 in bytes
                // 6 and 7.
                assertEquals(name, Integer.parseInt(name.substring(1), 16), header(data, 6));
                messages++;
            }
        }
        // Exactly 44 message classes must be found, so adding or losing a class changes the count.
        assertEquals(44, messages);
    }

    /**
     * Collects the .class files below dir, depth first.
     */
    private static void collect(File dir, List<File> files) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                collect(f, files);
            } else if (f.getName().endsWith(".class")) {
                files.add(f);
            }
        }
    }
}
