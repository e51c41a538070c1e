package com.telvirio;

/**
 * Lets ProductItemsAdapter ask its screen to refresh the cart badge after a quick-add.
 */
public interface wishlistinterface {
    void wishcount();
}
