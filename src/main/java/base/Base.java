/*
 * Reads JDBC settings from a resource bundle, opens one connection kept in co, and runs every
 * account and weather query through it, so connect must succeed before any other call. enregistrer
 * builds a parameterised INSERT by reflection from the object's @Table annotation and its declared
 * fields, reading each value through a getter. Weather rows are keyed by the date string column d:
 * getMeteoByDate reads one row, updateMeteo issues one UPDATE per changed column, and
 * getMeteoByMonth reads each day of a month in turn. Most failures are printed and turned into
 * false, an empty list or a default object rather than thrown.
 */
package base;

import annotation.Table;

import bean.Compte;
import bean.Meteo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class Base {
	/**
	 * Base name of the resource bundle; ResourceBundle.getBundle resolves it on the classpath, for
	 * example as config.properties.
	 */
	String config = "config";
	String url = null;
	String user = null;
	String password = null;
	/**
	 * Null until connect succeeds; the query methods use it directly.
	 */
	Connection co = null;

	/**
	 * Returns true only when the bundle has url, user and password keys and DriverManager opens a
	 * connection; a missing bundle or key, or an SQL error, is printed and gives false.
	 */
	public boolean connect() {
		boolean res = false;
		try {
			ResourceBundle rs = ResourceBundle.getBundle(config);
			url = rs.getString("url");
			user = rs.getString("user");
			password = rs.getString("password");
			System.out.println("url = " + url);
			System.out.println("user = " + user);
			// Closes any earlier connection first, so calling connect again replaces it instead of
			// leaving it open.
			fermer();
			co = DriverManager.getConnection(url, user, password);
			res = true;
		} catch (Exception e) {
			System.out.println("Erreur Base.connect " + e.getMessage());
		}
		return res;
	}

	/**
	 * Close errors are swallowed and co still refers to the closed connection afterwards.
	 */
	public void fermer() {
		try {
			if (co != null) {
				co.close();
			}
		} catch (Exception e) {		}
	}

	public boolean enregistrer(Object o) {
		try {
			Class c = o.getClass();
			System.out.println("classe = " + c.getSimpleName());
			String sql = "insert into ";
			Table t = (Table) c.getAnnotation(Table.class);
			System.out.println("table = " + t.name());
			sql += t.name() + "(";
			// Both loops walk the same field array with the same filter, so the nth column name
			// always lines up with the nth placeholder and value.
			Field[] fields = c.getDeclaredFields();
			int count = 0;
			for (int i = 0; i < fields.length; i++) {
				if(!fields[i].getName().equals("serialVersionUID") && !fields[i].getName().equals("URL")) {
					if (count > 0) {
						sql += ",";
					}
					sql += fields[i].getName();
					count++;
				}
			}
			sql += ") values (";
			count = 0;
			ArrayList<Object> values = new ArrayList<Object>();
			for (int i = 0; i < fields.length; i++) {
				if(!fields[i].getName().equals("serialVersionUID") && !fields[i].getName().equals("URL")) {
					if (count > 0) {
						sql += ",";
					}
					// Getter name is get plus the field name with its first letter upper-cased,
					// for example temp_min gives getTemp_min.
					String nom = "get" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
					Method m = c.getMethod(nom);
					sql += "?";
					values.add(m.invoke(o));
					count++;
				}
			}
			sql += ")";
			PreparedStatement ps = co.prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				// JDBC parameters are 1-based, hence i + 1.
				ps.setObject(i + 1, values.get(i));
			}
			ps.execute();
			ps.close();
			System.out.println("Exec sql : " + sql);
			return true;
		} catch (Exception e) {
			System.out.println("Erreur enregistrer " + e.getMessage());
		}
		return false;
	}
	/**
	 * Maps only the mail and password columns of every row; on an error the rows read so far are
	 * returned, possibly none.
	 */
	public ArrayList<Compte> ListCompte(){
		ArrayList<Compte> lst = new ArrayList<Compte>();
		try {
			String sql = "select * from t_compte_cpt";
			PreparedStatement ps = co.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				Compte cpt = new Compte();
				cpt.setMail(rs.getString("mail"));
				cpt.setPassword(rs.getString("password"));
				lst.add(cpt);
			}
			ps.close();
			System.out.println("Exec sql : " + sql);
		} catch (Exception e) {
			System.out.println("Erreur Base.ListCompte " + e.getMessage());
		}
		return lst;
	}
	public boolean auth(Compte cpt) {
		try {	
			int count = 0;
			String sql = "select * from t_compte_cpt WHERE mail=? AND password=?";
			PreparedStatement ps = co.prepareStatement(sql);
			ps.setString(1, cpt.getMail());
			ps.setString(2, cpt.getPassword());
			ResultSet rs = ps.executeQuery();
				System.out.println("Exec sql : " + sql);
				while(rs.next()) {
					count++;
			}
			ps.close();
			
			// Exactly one matching row is required: no match or duplicate rows with the same mail
			// and password both give false.
			if(count==1) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			System.out.println("Erreur Base.auth " + e.getMessage());
			return false;
		}
	}
	/**
	 * Always returns a Meteo: with no matching row rs.next() is false, the first getString throws
	 * and is caught, so the object keeps the values its no-arg constructor set. Only the first
	 * matching row is read.
	 */
	public Meteo getMeteoByDate(String date) {
		Meteo m = new Meteo();
		try {
			String sql ="select * from t_meteo_met WHERE d=?";
			PreparedStatement ps= co.prepareStatement(sql);
			ps.setString(1, date);
			ResultSet rs = ps.executeQuery();
			
			System.out.println("Exec sql : " + sql);
			rs.next();
			m.setD(rs.getString("d"));
			m.setLocation(rs.getString("location"));
			m.setTemp_min(rs.getInt("temp_min"));
			m.setTemp_max(rs.getInt("temp_max"));
			m.setTemp_moy(rs.getInt("temp_moy"));
			m.setSun(rs.getInt("sun"));
			m.setRain(rs.getInt("rain"));
			m.setWind(rs.getInt("wind"));
			m.setRafale(rs.getInt("rafale"));
			m.setDirection(rs.getString("direction"));
			ps.close();
			
		}catch(Exception e) {
			System.out.println("Erreur Base.getMeteoByDate " + e.getMessage());
		}
		return m;
	}
	public String toStringMeteo(Meteo m) {
		// Field order is d, location, temp_min, temp_max, temp_moy, rain, sun, wind, rafale,
		// direction, separated by single spaces.
		return m.getD() + " " +m.getLocation() + " " + m.getTemp_min() + " " +
				m.getTemp_max() + " " +m.getTemp_moy() + " " + m.getRain() + " " +m.getSun() + " " + m.getWind() + " " + m.getRafale()+ " " + m.getDirection();
	}
	
	/**
	 * Loads the stored row, then for each argument that differs sets it on the Meteo and runs a
	 * separate UPDATE for that column only. Example: stored temp_max 10 and argument 1 runs
	 * "UPDATE t_meteo_met SET temp_max =? WHERE d=?" with 1 and d, and equal fields run nothing. A
	 * null location or direction throws from equals. A failed UPDATE is only printed, so the
	 * returned Meteo holds the requested values anyway.
	 */
	public Meteo updateMeteo(String d, String location, int temp_min,int temp_max, int temp_moy, int rain, int sun, int wind, int rafale, String direction) {
		Meteo m = getMeteoByDate(d);
		String begin = "UPDATE t_meteo_met SET ";
		String end = " WHERE d=?";
		if(!location.equals(m.getLocation())){
			m.setLocation(location);
			String query = "location =?";
			execUpdate(begin+query+end, m.getLocation(), d);
		}
		if(temp_min!=m.getTemp_min()) {
			m.setTemp_min(temp_min);
			String query = "temp_min =?";
			execUpdate(begin+query+end, m.getTemp_min(), d);
		}
		if(temp_max!=m.getTemp_max()) {
			m.setTemp_max(temp_max);
			String query = "temp_max =?";
			execUpdate(begin+query+end, m.getTemp_max(), d);
		}
		if(temp_moy!=m.getTemp_moy()) {
			m.setTemp_moy(temp_moy);
			String query = "temp_moy =?";
			execUpdate(begin+query+end, m.getTemp_moy(), d);
		}
		
		if(rain!=m.getRain()) {
			m.setRain(rain);
			String query = "rain =?";
			execUpdate(begin+query+end, m.getRain(), d);
		}
		if(sun!=m.getSun()) {
			m.setSun(sun);
			String query = "sun =?";
			execUpdate(begin+query+end, m.getSun(), d);
		}
		if(wind!=m.getWind()) {
			m.setWind(wind);
			String query = "wind =?";
			execUpdate(begin+query+end, m.getWind(), d);
		}	
		if(rafale!=m.getRafale()) {
			m.setRafale(rafale);
			String query = "rafale =?";
			execUpdate(begin+query+end, m.getRafale(), d);
		}
		if(!direction.equals(m.getDirection())) {
			m.setDirection(direction);
			String query = "direction =?";
			execUpdate(begin+query+end, m.getDirection(), d);
		}
		
		return m;
	}
	/**
	 * Binds value as parameter 1 and the date as parameter 2, matching the "column =? WHERE d=?"
	 * shape built by updateMeteo.
	 */
	private void execUpdate(String sql, Object value, String d) {
		try {
			System.out.println("Exec sql : "+ sql);
			PreparedStatement ps = co.prepareStatement(sql);
			ps.setObject(1, value);
			ps.setString(2, d);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			System.out.println("Erreur Base.updateMeteo "+e.getMessage());
		}
	}
	/**
	 * Runs a statement with no parameters.
	 */
	public void execUpdate(String sql) {
		try {
			System.out.println("Exec sql : "+ sql);
			PreparedStatement ps = co.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
			System.out.println("Exec sql : " + sql);
		} catch (Exception e) {
			System.out.println("Erreur Base.updateMeteo "+e.getMessage());
		}
	}
	
	/**
	 * month must be a "YYYY-MM-" prefix with its trailing dash, since days are appended directly;
	 * split drops the trailing empty piece. Example: "2018-04-" gives 30 days, size 31, dates
	 * "2018-04-01" to "2018-04-30". Days without a row still add a default Meteo, and a malformed
	 * prefix throws uncaught.
	 */
	public ArrayList<Meteo> getMeteoByMonth(String month) {
		ArrayList<Meteo> l = new ArrayList<Meteo>();
		String[] split = month.split("-");
		int size = YearMonth.of(Integer.parseInt(split[0]), Integer.parseInt(split[1])).lengthOfMonth() + 1;
		Meteo m = null;
		for(int i=1;i<size;i++) {
			System.out.println(i);
			if(i<10) {
				m = getMeteoByDate(month + "0" + i);
			}else {
			    m = getMeteoByDate(month+i);
			}
			l.add(m);
		}
		return l;
	}
	
	/**
	 * Stores the image path in the URL column of the row for that date; the SQL is logged even
	 * when the update failed.
	 */
	public void registerImage(String path,String Date){
		String sql = "UPDATE t_meteo_met SET URL=? WHERE d = ?";
		try {
			PreparedStatement ps = co.prepareStatement(sql);
			ps.setString(1, path);
			ps.setString(2, Date);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("Exec sql : " + sql);
	}
	
}
