package br.com.taldera.monetize.whitelabel.sdk.utils;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;

public class ReplacerUtil {
	
	/** Campo substituido pelo MSISDN na url */
	public static final String MSISDN_FIELD = "{msisdn}";
	
	private static String replace(String strToReplace, final String fieldToReplace, final String newValue){
		
		return strToReplace.replace(fieldToReplace, newValue);
	}
	
	/**
	 * Metodo responsavel por fazer os devidos replaces do MSISDN da conta na url.
	 * 
	 * @return url com o MSISDN substituido, ou a url original se nao houver MSISDN
	 */
	public static final String replaceUrlMsisdn(final String url){
		
		final AccountInfo account = new AccountService().load();
		final String msisdn = account == null || TextUtils.isEmpty(account.getMsisdn()) ? null : account.getMsisdn();
		
		return msisdn == null || TextUtils.isEmpty(url) ? url : replace(url, MSISDN_FIELD, msisdn);
	}

}
