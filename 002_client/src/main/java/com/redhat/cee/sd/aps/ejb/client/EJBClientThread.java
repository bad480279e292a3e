/*
 * Runs one client worker on its own thread. run loads JNDI settings from a classpath properties
 * file into a Hashtable and gets a HelloRemote proxy through getEjb. It then calls hello the
 * configured number of times and logs each reply. The proxy and its naming context are
 * per-instance fields that getEjb sets on first use. The finally block drops the proxy and closes
 * the context. Call start to launch run on a new thread named after the worker.
 */
package com.redhat.cee.sd.aps.ejb.client;

import com.redhat.cee.sd.aps.ejb.HelloRemote;
import com.redhat.cee.sd.aps.ejb.Request;
import com.redhat.cee.sd.aps.ejb.Response;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jboss.logging.Logger;

public class EJBClientThread implements Runnable {

	private Logger logger = Logger.getLogger(EJBClientThread.class.getName());
	private Thread t;
    private String threadName;
    private int repeatInvocations;
    Context context = null;
    HelloRemote ejb = null;
    
    /**
     * The name labels both the thread and every log line. If repeat is zero or negative, the
     * lookup still happens but hello is never called.
     */
    EJBClientThread(String name,int repeat){
    	threadName = name;
        repeatInvocations = repeat;
     }

	@Override
	public void run() {
		Properties ejbProp = new Properties();
		Hashtable<String, String> contextProperties = new Hashtable<String, String>();
		String  ejbPropFile ="default-ejb-jndi-jboss.properties";
		
		Response ejbReturn = null;
        
		try {
		    //Retrieve properties from the property file
			InputStream inputStream  = EJBClientThread.class.getClassLoader().getResourceAsStream(ejbPropFile);
		 
			if (inputStream != null) {
			    try {
			        ejbProp.load(inputStream);
			    } finally {
			        inputStream.close();
			    }
			} else {
			        // FileNotFoundException is an IOException, so it is caught below and printed,
			        // and the thread ends without any lookup.
			        throw new FileNotFoundException("property file '" + ejbPropFile + "' not found in the classpath");
			}
			
			//Collect required properties by looping through the propFile
		    for (String name : ejbProp.stringPropertyNames()) {
		    		
		    		contextProperties.put(name, ejbProp.getProperty(name));
		    		logger.info("++" +name+"="+ejbProp.getProperty(name)+"++");
		    		
		    }	
		    		    
		    //Get the EJB ref
		    ejb = getEjb(contextProperties);
    
            //Repeat the invocation the configured number of times
            for(int i=1; i<=repeatInvocations; i++){
            	//Invoke the business method
            	Request req = new Request("ejb client calling... :" + threadName + ": --- --- test:" + i + ":");
            	logger.info(threadName + "===== Remote EJB Invocation START =====");
            	// Each pass sends a fresh Request; with repeat 3 the texts end in ":1:", ":2:" and
            	// ":3:".
            	ejbReturn=ejb.hello(req);
            	logger.info("***** Return value:" + ejbReturn.getReturnData());
            	logger.info(threadName + "===== Remote EJB Invocation END =====");
            } 
            
     } catch(NamingException ne) {
            // Errors are printed, not rethrown, so a failing thread ends quietly. Other runtime
            // exceptions pass these catches, but the finally block still runs.
            ne.printStackTrace();
     } catch(IOException ioe) {
    	 	ioe.printStackTrace();
     } catch(IllegalStateException ise) {
    	 	ise.printStackTrace();
     } finally {
	    	try {
		        //Clean up Context and EJB ref
		        if (null != ejb) {
		        		ejb=null;
		        }
	        
		        if (null != context) {
		        		// context is non-null only if getEjb created it, so a failure before the
		        		// lookup skips the close.
		        		context.close();
		        }
	        } catch(NamingException e) {
		        e.printStackTrace();
	        }
     }
}

	/**
     * Synchronized method that creates the EJB proxy on first use
     *         
     * @param contextProperties   Hashtable of Context Properties
     * @return     ref to the EJB proxy 
     */
    protected synchronized HelloRemote getEjb(Hashtable<String, String> contextProperties) throws NamingException{
     // The proxy is built only while ejb is null, so later calls on the same instance reuse one
     // context and proxy.
     if(ejb==null){     
    		logger.info("***---Creating a new HelloRemote EJB proxy ---***");
        context = new InitialContext(contextProperties);
        ejb = (HelloRemote)context.lookup("ejb:/hello-ejb//HelloBean!com.redhat.cee.sd.aps.ejb.HelloRemote");
     }
        
     return ejb;
    }
    
    public void start(){
        // Once the thread exists, calling start again does nothing.
        if(t == null){
           t = new Thread (this, threadName);
           t.start();
        }
     }
     
}
