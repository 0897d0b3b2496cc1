package com.dalrinex.bada;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class SecurityUtil {
	
	/**
	 * Returns the SHA-1 of str as lowercase hex, two characters per byte, so 40 characters for the
	 * 20-byte digest. getBytes uses the platform default charset, so non-ASCII text can hash
	 * differently across platforms.
	 */
	public static String sha1(String str) throws Exception
	{
		MessageDigest sha1 = null;
		
		StringBuffer sd = new StringBuffer();
		
		try
		{
			sha1 = MessageDigest.getInstance("SHA1");
			sha1.update(str.getBytes());
			
			byte hash[] = sha1.digest();
			
			for(int i = 0; i < hash.length; i++)
			{
				// Masking with 0xff stops negative bytes from sign-extending: byte -1 gives "ff",
				// not "ffffffff".
				String hexChar = String.format("%02x", 0xff & hash[i]);
				
				sd.append(hexChar);
			}
		}
		catch(Exception e) 
		{
			throw new Exception(e);
		}
		
		return sd.toString();

	}
	
	/**
	 * Hashes the bytes between position and limit of buf, which moves position to limit. Returns
	 * the raw 20-byte digest and also prints it as hex.
	 */
	public static byte[] sha1(ByteBuffer buf) throws Exception
	{
		byte[] sha1Code = null;
		
		MessageDigest sha1 = null;
		
		StringBuffer sd = new StringBuffer();
		
		try
		{
			sha1 = MessageDigest.getInstance("SHA1");
			sha1.update(buf);
			
			sha1Code = sha1.digest();
			
			for(int i = 0; i < sha1Code.length; i++)
			{
				String hexChar = String.format("%02x", 0xff & sha1Code[i]);
				
				sd.append(hexChar);
			}
			System.out.print(sd.toString());
			
		}
		catch(Exception e) 
		{
			throw new Exception(e);
		}
		
		return sha1Code;
	}
	
	/**
	 * Writes the header fields in array order, then one 20-byte SHA-1 for each read of up to 4096
	 * bytes from sourceFile. An IOException is printed and gives false. Other exceptions
	 * propagate.
	 */
	public static boolean convertToHashData(byte[] applicationServiceID, byte[] applicationServiceVersion, byte[] applicationSecurityKey, String sourceFile, String outputFile) throws Exception
	{
		boolean result = false;
		
		ByteBuffer buf = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		FileChannel cin = null;
		
		try
		{
			buf = ByteBuffer.allocateDirect(FHashBinary.BlockSize);
			buf.clear();
			
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(outputFile);
			
			cin = fis.getChannel();
			
			byte[][] header = new byte[9][];
			
			/* magic code "Hash" */
			header[0] = new byte[]{0x48, 0x61, 0x73, 0x68};
			/* hash table version */
			header[1] = new byte[]{0x01, 0x00, 0x00, 0x00};
			/* header length */
			header[2] = new byte[]{0x46, 0x00, 0x00, 0x00};
			/* length of the application service id, padded with 0x00 to 4 bytes */
			System.out.println("Integer.toHexString(applicationServiceID.length() : " + Integer.toHexString(applicationServiceID.length));
			// The length goes into the low byte of a 4-byte little-endian field, so length 20 is
			// written as 14 00 00 00. Byte.parseByte accepts only 0 to 127, so an array of 128 or
			// more bytes throws NumberFormatException.
			header[3] = new byte[]{Byte.parseByte(String.valueOf(applicationServiceID.length)), 0, 0, 0};
			/* bytes of the application service id */
			header[4] = applicationServiceID;
			/* length of the application service version, padded with 0x00 to 4 bytes */
			System.out.println("applicationServiceVersion.length() : " + applicationServiceVersion.length);
			System.out.println("Integer.toHexString(applicationServiceVersion.length() : " + Integer.toHexString(applicationServiceVersion.length));
			header[5] = new byte[]{Byte.parseByte(String.valueOf(applicationServiceVersion.length)), 0, 0, 0};
			/* bytes of the application service version */
			header[6] = applicationServiceVersion;
			/* length of the application security key, padded with 0x00 to 4 bytes */
			System.out.println("applicationSecurityKey.length() : " + applicationSecurityKey.length);
			System.out.println("Integer.toHexString(applicationSecurityKey.length() : " + Integer.toHexString(applicationSecurityKey.length));
			header[7] = new byte[]{Byte.parseByte(String.valueOf(applicationSecurityKey.length)), 0, 0, 0};
			/* bytes of the application security key */
			header[8] = applicationSecurityKey;
			
			// write header
			for(int headerIdx = 0; headerIdx < header.length; headerIdx++)
			{
				fos.write(header[headerIdx]);
			}			
			
			// write body: one SHA1 hash per 4096-byte block of the source file
			while(cin.read(buf) != -1)
			{				
				// flip exposes only the bytes just read, so the hash never covers stale data.
				// clear afterwards lets the next read fill the whole buffer.
				buf.flip();
				fos.write(sha1(buf));
				buf.clear();
			}
			
			result = true;
			
		}
		catch(IOException e)
		{
			System.out.println("convertToHashData : " + e.toString());
		}
		
		finally
		{
			// Each close is attempted separately, so one failure does not leave the other streams
			// open.
			if(cin != null)
			{
				try { cin.close(); } catch(IOException ex) {}
				cin = null;
			}
			if(fis != null)
			{
				try { fis.close(); } catch(IOException ex) {}
				fis = null;
			}
			if(fos != null)
			{
				try { fos.close(); } catch(IOException ex) {}
				fos = null;
			}
		}
		
		return result;
	}
	
	private static byte[] pad0x00ByteArray(byte[] src, int maxByteLength)
	{
		byte[] paddedByteArray = new byte[maxByteLength];
		
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@");
		
		for(int idx = 0; idx < maxByteLength; idx++)
		{
			if(idx < src.length)
			{
				paddedByteArray[idx] = src[idx];
				System.out.print(paddedByteArray[idx] +".");
			}
			else 
			{
				paddedByteArray[idx] = (byte)0x00;
				System.out.print(paddedByteArray[idx] +".");
			}
			
		}
		System.out.println();
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@");
		
		return paddedByteArray;
	}
	
}
