/*
 * Runs a UDP listener thread that binds the first free port from PORT upward, receives datagrams
 * and dispatches them by a leading 4-byte type tag to static callbacks on ActiveMeeting7Activity.
 * create must be called before start so run has a socket. end stops the loop by closing the
 * socket, which unblocks receive. The static byte helpers decode fixed-width integers in big- or
 * little-endian order.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPServer extends Thread {
	private DatagramSocket dataSocket;
	private DatagramPacket dataPacket;
	private byte[] receiveByte;
	public static int PORT = 8000;
	ActiveMeeting7Activity mContext=null;
	/**
	 * Declared volatile so that end, called from another thread, is seen by the receive loop.
	 */
	volatile boolean mActive = true;
	private final String TAG = "UDPServer";
	private static int mPackIndex=-1;
	public UDPServer(Context context)
	{
		mContext=(ActiveMeeting7Activity)context;
	}
	
	public void ClearUDPServerData()
	{
		if(dataSocket!=null)
			dataSocket.close();
		dataSocket=null;
		dataPacket=null;
		receiveByte=null;
		mContext=null;
		mActive = true;	
	}
	/**
	 * Tries PORT, then PORT+1 and so on until a bind succeeds, so a busy 8000 gives 8001. PORT is
	 * static, so later instances start from the last port used, and the loop has no upper bound.
	 */
	public int create() {
		do{
			try {
				dataSocket = new DatagramSocket(PORT);
				if (dataSocket!=null)break;
			} catch (Exception e) {
				PORT++;
				e.printStackTrace();
			}
		}while(true);
		return PORT;
	}

	public int getPort() {
		return dataSocket.getLocalPort();
	}

	public void end() {
		mActive = false;
		if (dataSocket!=null)
			dataSocket.close();//唤醒阻塞中的receive
	}
	/**
	 * Reads a little-endian 16-bit value: b[0] is the low byte, so {0x34, 0x12} gives 0x1234.
	 */
	public static short toShort(byte[] b)
	{
		short s = 0;
		s |= (short)b[1] & 0xFF;
		s <<= 8;
		s |= (short)b[0] & 0xFF;
		return s;
	}
		

	public static short toShort2(byte[] b,int nOff)
	{
		short s = 0;
		s |= (short)b[1+nOff] & 0xFF;
		s <<= 8;		
		s |= (short)b[0+nOff] & 0xFF;
		return s;
	}
	@SuppressWarnings("unused")
	@Override
	public void run() {
		try {

			int nRcvLen = 0;
			// 262144 bytes is the largest datagram kept whole; receive truncates longer ones.
			receiveByte = new byte[ 262144 ];	
			dataPacket = new DatagramPacket(receiveByte, receiveByte.length);			
		    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			// The loop keeps running only while ActiveMeeting7Activity.m_isExit is true and
			// mActive is set.
			while (mActive) {	
				if(ActiveMeeting7Activity.m_isExit==false)
					{mActive = false;break;}
				// receive shrinks the packet length to the last datagram's size, so the length is
				// reset before each call to accept full-size datagrams again.
				dataPacket.setLength(receiveByte.length);
				dataSocket.receive(dataPacket);
				nRcvLen = dataPacket.getLength();
				if(nRcvLen > 0){
					callbackParseCmd(receiveByte,nRcvLen);
					nRcvLen=0;
				}else{
					sleep( 10 );
				}
			}

		} catch (Exception e) {
			// Closing the socket in end makes receive throw, which lands here and ends the thread.
			e.printStackTrace();
		}
		if (dataSocket!=null)
			dataSocket.close();
	}

	static int  TUT_EWB    = 1;// Electronic Write Board Server 跟Whiteboard服务器沟通的协议类型
	static int  TUT_VID    = 2;// Video Server
	static int  TUT_VOC    = 3;// Voice Server
	static int  TUT_SCR	   = 5;// Screen
	static int	TUT_H264   = 6;// Video H264Server
	static boolean isRcvVideo=false;
	/**
	 * Big-endian: b[0] is the most significant byte, so {0,0,0,2} gives 2; the tag and fields in
	 * callbackParseCmd are read this way.
	 */
	public static int toInteger(byte[] b)
	{
		int s = 0;
		s |= b[0] & 0xFF;
		s <<= 8;
		s |= b[1] & 0xFF;
		s <<= 8;
		s |= b[2] & 0xFF;
		s <<= 8;
		s |= b[3] & 0xFF;
		return s;
	}
	/**
	 * Little-endian counterpart of toInteger; toIntegerLE2 reads only two bytes.
	 */
	public static int toIntegerLE(byte[] b)
	{
		int s = 0;
		s |= b[3] & 0xFF;
		s <<= 8;
		s |= b[2] & 0xFF;
		s <<= 8;
		s |= b[1] & 0xFF;
		s <<= 8;
		s |= b[0] & 0xFF;
		return s;
	}
	public static int toIntegerLE2(byte[] b)
	{
		int s = 0;
		s |= b[1] & 0xFF;
		s <<= 8;
		s |= b[0] & 0xFF;
		return s;
	}
	public static int toIntegerLE(byte[] b,int nOffset)
	{
		int s = 0;
		s |= b[3+nOffset] & 0xFF;
		s <<= 8;
		s |= b[2+nOffset] & 0xFF;
		s <<= 8;
		s |= b[1+nOffset] & 0xFF;
		s <<= 8;
		s |= b[0+nOffset] & 0xFF;
		return s;
	}
	public static int tobyte(byte[] b)
	{
		int s = 0;
		s |= b[0] & 0xFF;
		return s;
	}
	/**
	 * After the 4-byte tag, video carries cx, cy and an index; voice carries a length and then
	 * that many bytes; screen carries a layout type and a send-control value; tag 40 carries a
	 * status int followed by a payload passed on with its length. Each branch checks that enough
	 * bytes remain before reading, and short packets are dropped.
	 */
	public void callbackParseCmd(byte[] b,int nRcvLen)
	{
		 if(ActiveMeeting7Activity.m_isExit==false)
			return;
	    int nOff=0;
		if(b == null || nRcvLen < 4 || nRcvLen > b.length)
			return;
		int nTUT= UDPServer.toInteger(b);
		nOff+=4;
		if(nTUT == TUT_VID){
			if(nRcvLen - nOff < 12)
				return;
	    	byte[] c = new byte[nRcvLen];
			System.arraycopy(b, nOff, c, 0, 4);
			int cx=UDPServer.toInteger(c);
			nOff+=4;
			System.arraycopy(b, nOff, c, 0, 4);
			int cy=UDPServer.toInteger(c);
			nOff+=4;
			System.arraycopy(b, nOff, c, 0, 4);
			int nIndex=UDPServer.toInteger(c);
			nOff+=4;

			ActiveMeeting7Activity.callbackVideoData(cx, cy, nIndex);
		} else if(nTUT == TUT_VOC){
			if(nRcvLen - nOff < 4)
				return;
			byte[] c = new byte[4];
			System.arraycopy(b, nOff, c, 0, 4);
			int nLen=UDPServer.toInteger(c);
			nOff+=4;
			// Rejects a negative length, or one running past the received data, before allocating.
			if(nLen < 0 || nLen > nRcvLen - nOff)
				return;
			byte[] data = new byte[nLen];
			System.arraycopy(b, nOff, data, 0, nLen);

			ActiveMeeting7Activity.callbackVocData(data, nLen);
		}else if(nTUT == TUT_SCR){
			if(nRcvLen - nOff < 8)
				return;
			byte[] c = new byte[nRcvLen];
			System.arraycopy(b, nOff, c, 0, 4);
			int nLayoutType=UDPServer.toInteger(c);
			nOff+=4;

			System.arraycopy(b, nOff, c, 0, 4);
			int nSendVideoControl=UDPServer.toInteger(c);
			nOff+=4;

			ActiveMeeting7Activity.callbackScrData(nLayoutType,nSendVideoControl);
		}else if( nTUT == TUT_EWB ){
		
		}else if( nTUT == 40 ){
			if(nRcvLen - nOff < 4)
				return;
			byte[] c = new byte[nRcvLen];
			System.arraycopy(b, nOff, c, 0, 4);
			int nStatus=UDPServer.toInteger(c);
			nOff+=4;
			System.arraycopy(b, nOff, c, 0, nRcvLen-nOff);

			ActiveMeeting7Activity.callbackStatus(c,nRcvLen-nOff,nStatus);
		}	
	}
}
