package com.telvirio;

public interface WishInterface {
    /**
     * Receives the cart's total of quantity times price, each time it changes.
     */
    void finaltotal(int total);
}
