package com.telvirio;

public interface WishInterface {
    /**
     * Callback that receives a single int status. This interface gives the value no fixed meaning.
     */
    void finaltotal(int status);
}
