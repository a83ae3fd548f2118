/*
 * Gives each carrier a numeric id, which the constructor widens from int and stores as long.
 */
package br.com.taldera.monetize.whitelabel.sdk.enums;

public enum CarrierId {
	
	OI(123), TIM(130), CLARO(200), VIVO(250);
	
	private long id;
	
	CarrierId(int id){ this.id = id; }

	public long getId() { return id; }
}
