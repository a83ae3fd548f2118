/*
 * Empty type whose implementations identify which Action an IActionFactory builds.
 */
package br.com.taldera.monetize.whitelabel.sdk.action.interfaces;

public interface IActionId {

    // marker interface

}
