/*
 * Declares the data-access operations for payment transactions, each taking a caller-supplied JDBC
 * Connection: saving a transaction and its voucher, filling e-commerce and constant beans, and
 * looking up an error description.
 */
package com.ralnoro.trx.dao;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.DataECommerce;
import com.ralnoro.trx.bean.LstConstante;

import commons.framework.Dao;

import java.sql.Connection;

/* POR CADA ENTITY UNA INTERFACE */
public interface TransaccionDao extends Dao {
	public void mntGrabarTransaccion(Connection con, BTransaccion entity);
	public void mntGrabarTransaccionVoucher(Connection con, BTransaccion entity);
	public void obtDatosECommerce(Connection con, DataECommerce bean);
	public void obtConstante(Connection con, LstConstante bean);
	public String obtDescErrorVisa(Connection con, String coderror);
}
