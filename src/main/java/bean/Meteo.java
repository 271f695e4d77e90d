/*
 * Mutable, serializable holder of ten row values tagged with table t_meteo_met. Being serializable
 * lets lists of it travel as remote-call arguments, as addMultipleData receives them in the tests.
 */
package bean;

import annotation.Table;

import java.io.Serializable;

@Table(name = "t_meteo_met")
public class Meteo implements Serializable {
	/**
	 * Stored as text; the tests put strings like 2019-01-01 here and clear rows with LIKE patterns
	 * on column d.
	 */
	private String d;
	private String location;
	/**
	 * With the no-arg constructor every int field starts at 0 and each String field at null.
	 */
	private int temp_min;
	private int temp_max;
	private int temp_moy;
	private int rain;
	private int sun;
	private int wind;
	private int rafale;
	private String direction;

	public Meteo() {
	}

	/**
	 * Arguments map to fields in declaration order, and dir fills direction: for example, a call
	 * ending 20, 50, "NO" sets wind 20, rafale 50 and direction NO.
	 */
	public Meteo(String d, String location, int temp_min, int temp_max, int temp_moy, int rain, int sun, int wind, int rafale, String dir) {
		this.d = d;
		this.location = location;
		this.temp_min = temp_min;
		this.temp_max = temp_max;
		this.temp_moy = temp_moy;
		this.rain = rain;
		this.sun = sun;
		this.wind = wind;
		this.rafale = rafale;
		this.direction = dir;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getTemp_min() {
		return temp_min;
	}

	public void setTemp_min(int temp_min) {
		this.temp_min = temp_min;
	}

	public int getTemp_max() {
		return temp_max;
	}

	public void setTemp_max(int temp_max) {
		this.temp_max = temp_max;
	}

	public int getTemp_moy() {
		return temp_moy;
	}

	public void setTemp_moy(int temp_moy) {
		this.temp_moy = temp_moy;
	}

	public int getRain() {
		return rain;
	}

	public void setRain(int rain) {
		this.rain = rain;
	}

	public int getSun() {
		return sun;
	}

	public void setSun(int sun) {
		this.sun = sun;
	}

	public int getWind() {
		return wind;
	}

	public void setWind(int wind) {
		this.wind = wind;
	}

	public int getRafale() {
		return rafale;
	}

	public void setRafale(int rafale) {
		this.rafale = rafale;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
