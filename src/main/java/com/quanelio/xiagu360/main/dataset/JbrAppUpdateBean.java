/*
 * Wraps a single JbrBean stored under jbrAppUpdate, exposed through a plain getter and setter.
 */
package com.quanelio.xiagu360.main.dataset;

public class JbrAppUpdateBean {

    private JbrBean jbrAppUpdate;

    public JbrBean getJbrAppUpdate() {
        return jbrAppUpdate;
    }

    public void setJbrAppUpdate(JbrBean jbrAppUpdate) {
        this.jbrAppUpdate = jbrAppUpdate;
    }

}
