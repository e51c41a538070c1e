package com.telvirio;

/**
 * One metal row of a product's detail, kept as Strings exactly as the server sent them.
 */
class Metalmodel {

    String metalid;
    String metalname;
    String price;
    String weight;
    String type;

    public void setMetalid(String metalid) {
        this.metalid = metalid;
    }

    public String getMetalname() {
        return metalname;
    }

    public void setMetalname(String metalname) {
        this.metalname = metalname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setType(String type) {
        this.type = type;
    }
}
