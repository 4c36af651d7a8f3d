package com.tt.ohm.login;
import org.junit.runner.JUnitCore;
public class ScratchTest {
    public static void main(String[] a) throws Exception {
        org.junit.runner.Request r = org.junit.runner.Request.method(Class.forName(a[0]), a[1]);
        org.junit.runner.Result res = new JUnitCore().run(r);
        for (org.junit.runner.notification.Failure f : res.getFailures()) { System.out.println(f.getTrace()); }
        System.out.println("RESULT " + res.wasSuccessful());
        System.exit(0);
    }
}
