/*
 * Frames MessagePack-encoded messages. write packs a ProtoMsg, AES-encrypts the payload when a key
 * is given, and prefixes an 8-byte header holding the total length and the command. read skips
 * that header, decrypts when a key is given, and has the message unpack itself. Both crypto
 * helpers share one static Cipher, so they are synchronized to keep each init and doFinal pair
 * together. Failures are logged and reported as null or false instead of being thrown.
 */
package com.selrivia.ngn.protocol.v1;

import com.selrivia.ngn.protocol.v1.p1.node.p11.login.P1101;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtoWorker {
	private static final Logger logger = LoggerFactory.getLogger(ProtoWorker.class);
	/**
	 * If the transformation is unavailable this stays null, and the helpers then catch the
	 * resulting exception, log it and return null.
	 */
	private static Cipher cipher = null;

	static {
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public static synchronized byte[] dataEncrypt(byte[] rawData, int start, int len, SecretKey secretKey) {
		byte[] result = null;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			result = cipher.doFinal(rawData, start, len);
		} catch (InvalidKeyException ex) {
			logger.error(ex.getMessage(), ex);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	public static synchronized byte[] dataDecrypt(byte[] cipherData, int start, int len, SecretKey secretKey) {
		byte[] result = null;
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			result = cipher.doFinal(cipherData, start, len);
		} catch (InvalidKeyException ex) {
			logger.error(ex.getMessage(), ex);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Returns null when the message cannot be packed or encrypted; the cause is logged.
	 */
	public static byte[] write(ProtoMsg msg, SecretKey secretKey) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		MessagePacker packer = MessagePack.newDefaultPacker(bout);
		try {
			msg.pack(packer);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			try {
				// Closing flushes the packer's buffer into bout; without it, toByteArray below
				// would miss bytes.
				packer.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}

		byte[] data = bout.toByteArray();

		// Only the payload is encrypted. The header stays plain, so its length and command can be
		// read before decryption.
		if (secretKey != null && data != null)
			data = dataEncrypt(data, 0, data.length, secretKey);
		if (data == null)
			return null;

		int cmd = msg.getCmd();

		// For a 20-byte payload with command 1105 (0x0451), allsize is 28, so bytes 4-7 are 0x00,
		// 0x1C, 0x04 and 0x51. Bytes 0-3 stay zero, and only the low 16 bits of the size and of
		// the command are stored.
		int allsize = data.length + 8;

		// 8-byte header: bytes 4-5 total size, bytes 6-7 command
		byte[] alldata = new byte[allsize];
		alldata[4] = (byte) (allsize >> 8);
		alldata[5] = (byte) allsize;
		alldata[6] = (byte) (cmd >> 8);
		alldata[7] = (byte) (cmd);
		System.arraycopy(data, 0, alldata, 8, data.length);

		return alldata;
	}

	public static boolean read(byte[] alldata, ProtoMsg msg, SecretKey secretKey) {
		MessageUnpacker unpacker = null;

		if (secretKey != null && alldata != null)
		{
			// Decryption starts at offset 8 to skip the header, and the decrypted array is then
			// unpacked from its start.
			alldata = dataDecrypt(alldata, 8, alldata.length-8, secretKey);
			if (alldata != null)
				unpacker = MessagePack.newDefaultUnpacker(alldata, 0, alldata.length);
		} else {
			unpacker = MessagePack.newDefaultUnpacker(alldata, 8, alldata.length - 8);
		}
		
		if(unpacker != null)
		{
			try
			{
				msg.unpack(unpacker);
				return true;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				try {
					unpacker.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return false;
	}

	public static void main(String[] args) {
		SecretKeySpec secretKey = null;
		P1101 msg = new P1101();

		long start = System.currentTimeMillis();

		for (int i = 0; i < 1000000; i++) {
			ProtoWorker.write(msg, secretKey);
		}

		System.out.println("耗费时间：" + (System.currentTimeMillis() - start));

	}
}
