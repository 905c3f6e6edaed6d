/*
 * A lazily created singleton that holds one shared activity action listener. Each setHandler call
 * replaces the previous listener, and getHandler returns null until one is set.
 */
package via.rider.managers;

import via.rider.interfaces.ActivityActionListener;

public class HandlerHolder {
    private static HandlerHolder instance;
    private ActivityActionListener handler;

    public static HandlerHolder getInstance(){
        if(instance == null){
            instance = new HandlerHolder();
        }
        return instance;
    }

    public ActivityActionListener getHandler() {
        return handler;
    }

    public void setHandler(ActivityActionListener handler) {
        this.handler = handler;
    }
}
