/*
 * Mutable mail and password pair tagged with table t_compte_cpt, the table the tests clear
 * accounts from by mail; the no-arg constructor leaves both fields null.
 */
package bean;

import annotation.Table;

@Table(name = "t_compte_cpt")
public class Compte {
	private String mail;
	private String password;

	public Compte() {
	}

	public Compte(String mail, String password) {
		this.mail = mail;
		this.password = password;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
