/*
 * Holds a city's name and its pinyi string, set through the public fields, the two-argument
 * constructor or the setters; the empty constructor leaves both null.
 */
package net.priderex.mifang.bean;

/**
 * 这是一个城市的model
 */
public class City {
    public String name;
    public String pinyi;

    public City (){

    }

    public City(String name, String pinyi) {
        this.name = name;
        this.pinyi = pinyi;
    }


    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }

}
