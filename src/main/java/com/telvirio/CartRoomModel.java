package com.telvirio;

/**
 * One table name from the database, listed as a cart.
 */
class CartRoomModel {

    String cartname;

    public String getCartname() {
        return cartname;
    }

    public void setCartname(String cartname) {
        this.cartname = cartname;
    }
}
