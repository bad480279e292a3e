/*
 * Starts a batch of client threads. It reads the interval, thread count and per-thread repeat
 * count from a classpath properties file, then starts that many EJBClientThread workers. Any
 * failure, such as a missing file or a non-numeric value, is printed and ends main.
 */
package com.redhat.cee.sd.aps.ejb.client;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

public class StandaloneEJBClient {
	
	
	public static void main(String[] args){
				
		Properties prop = new Properties();
		String propFileName = "custom-client-config.properties";
		try {
		    //Retrieve properties from the property file
			InputStream inputStream  = StandaloneEJBClient.class.getClassLoader().getResourceAsStream(propFileName);
		 
			if (inputStream != null) {
			    try {
			        prop.load(inputStream);
			    } finally {
			        inputStream.close();
			    }
			} else {
			        throw new FileNotFoundException("property file '" + propFileName + "' not found in the classpath");
			}
			
			//Read the thread settings
			int sleeptime = Integer.parseInt(prop.getProperty("thread.create.interval"));
			int tcount = Integer.parseInt(prop.getProperty("total.thread.count"));
			// A missing key makes getProperty return null, and parseInt then throws
			// NumberFormatException, which the catch below prints.
			int repeat = Integer.parseInt(prop.getProperty("repeat.per.thread"));
	
			//Start the EJB invocation Threads
			for(int i=1; i<=tcount; i++){
				// The interval is in milliseconds; with 1000 and three threads, the third starts
				// about three seconds in.
				Thread.sleep(sleeptime);
				EJBClientThread r = new EJBClientThread("ClientThread-" + i,repeat);
				r.start();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
	    }
		
		

	}

}
