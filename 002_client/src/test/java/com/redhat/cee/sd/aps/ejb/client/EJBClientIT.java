/*
 * Exercises the deployed hello bean in two ways: one test looks up the bean directly and checks
 * that each reply carries only its own request text. The other runs the standalone client,
 * captures the log output of EJBClientThread, and checks for one return-value line per configured
 * thread and repeat.
 */
package com.redhat.cee.sd.aps.ejb.client;

import static org.junit.Assert.assertTrue;

import com.redhat.cee.sd.aps.ejb.HelloRemote;
import com.redhat.cee.sd.aps.ejb.Request;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.Test;

/**
 * Runs the client's jobs against the WildFly server that the build starts with hello-ejb deployed.
 */
public class EJBClientIT {

	private static Properties load(String file) throws Exception {
		Properties prop = new Properties();
		// A missing classpath resource gives a null stream, which Properties.load rejects with
		// NullPointerException.
		prop.load(EJBClientIT.class.getClassLoader().getResourceAsStream(file));
		return prop;
	}

	@Test
	public void beanAnswersEachRequestWithItsOwnText() throws Exception {
		Properties prop = load("default-ejb-jndi-jboss.properties");
		Hashtable<String, String> contextProperties = new Hashtable<String, String>();
		for (String name : prop.stringPropertyNames()) {
			contextProperties.put(name, prop.getProperty(name));
		}
		EJBClientThread client = new EJBClientThread("BeanTest", 0);
		HelloRemote ejb = client.getEjb(contextProperties);
		String first = ejb.hello(new Request("first call")).getReturnData();
		String second = ejb.hello(new Request("second call")).getReturnData();
		client.context.close();
		// The reply itself is the failure message, so a mismatch shows what came back.
		assertTrue(first, first.contains("first call") && !first.contains("second"));
		assertTrue(second, second.contains("second call") && !second.contains("first"));
	}

	@Test
	public void clientLogsAReturnValueForEveryThreadAndRepeat() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Handler handler = new StreamHandler(out, new SimpleFormatter());
		Logger log = Logger.getLogger(EJBClientThread.class.getName());
		// Attached before main runs so that logging from the client threads is captured.
		log.addHandler(handler);
		StandaloneEJBClient.main(new String[0]);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("ClientThread-")) {
				// Waits at most 60 s per thread; anything logged later is missed and fails the
				// checks below.
				t.join(60000);
			}
		}
		log.removeHandler(handler);
		// StreamHandler buffers its output, so it must be flushed before the captured bytes are
		// read.
		handler.flush();
		String logged = out.toString("UTF-8");

		Properties config = load("custom-client-config.properties");
		int threads = Integer.parseInt(config.getProperty("total.thread.count"));
		int repeats = Integer.parseInt(config.getProperty("repeat.per.thread"));
		for (int i = 1; i <= threads; i++) {
			for (int j = 1; j <= repeats; j++) {
				// With 2 threads and 1 repeat, this expects ":ClientThread-1: --- --- test:1:" and
				// ":ClientThread-2: --- --- test:1:".
				String text = ":ClientThread-" + i + ": --- --- test:" + j + ":";
				assertTrue(text + " in " + logged, logged.contains("Return value:Hello, ejb client calling... " + text));
			}
		}
	}
}
