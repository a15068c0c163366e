/*
 * Runs each transaction-data request through the shared DAO on a fresh connection from
 * BaseService, one connection per public call. Every method uses the same pattern. On a caught
 * exception it rolls back, logs, and rethrows as a RuntimeException that keeps the original as
 * cause. The finally block then commits and closes the connection. The service is a lazily created
 * singleton with no per-call state, so callers only need getInstance().
 */
package com.ralnoro.trx.service;

import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.DataECommerce;
import com.ralnoro.trx.bean.LstConstante;
import com.ralnoro.trx.dao.TransaccionDao;
import com.ralnoro.trx.dao.daoimp.TransaccionDaoImp;

import commons.framework.BaseService;
import commons.util.JdbcHelper;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class TransaccionService extends BaseService {
	private static TransaccionService instance;
	private static Logger logger = Logger.getLogger(TransaccionService.class
			.getName());

	/**
	 * Shared by every method and resolved once, when the class is initialised.
	 */
	private static TransaccionDao transaccionDao = TransaccionDaoImp
			.getInstance();

	private TransaccionService() {

	}

	public static TransaccionService getInstance() {
		if (instance == null) {
			instance = new TransaccionService();
		}
		return instance;
	}

	public void mntTransaccion(BTransaccion param) {

		Connection conn = BaseService.getConnection();
		try {
			transaccionDao.mntGrabarTransaccion(conn, param);
		} catch (Exception e) {
			JdbcHelper.rollback(conn);
			logger.error("Error TransaccionService.mntinsertarTransaccion: "
					+ e);
			throw new RuntimeException("" + e, e);
		} finally {
			JdbcHelper.commit(conn);
			JdbcHelper.close(conn, null, null, null, null);
		}
	}

	/**
	 * Both writes run on one connection, so a failure in the voucher insert rolls back the first
	 * insert as well before the exception is rethrown.
	 */
	public void mntTransaccionVoucher(BTransaccion param) {

		Connection conn = BaseService.getConnection();
		try {
			transaccionDao.mntGrabarTransaccion(conn, param);
			transaccionDao.mntGrabarTransaccionVoucher(conn, param);
		} catch (Exception e) {
			JdbcHelper.rollback(conn);
			logger.error("Error TransaccionService.mntinsertarTransaccion: "
					+ e);
			throw new RuntimeException("" + e, e);
		} finally {
			JdbcHelper.commit(conn);
			JdbcHelper.close(conn, null, null, null, null);
		}
	}

	public void obtDatosECommerce(DataECommerce param) {
		Connection conn = BaseService.getConnection();
		try {
			transaccionDao.obtDatosECommerce(conn, param);

		} catch (Exception e) {
			JdbcHelper.rollback(conn);
			logger.error("Error TransaccionService.obtDatosECommerce: " + e);
			throw new RuntimeException("" + e, e);
		} finally {
			JdbcHelper.commit(conn);
			JdbcHelper.close(conn, null, null, null, null);
		}
	}

	/**
	 * Unlike the other methods, this one catches only RuntimeException, so anything else passes
	 * through the finally block without being logged.
	 */
	public void obtConstante(LstConstante param) {
		Connection conn = BaseService.getConnection();
		try {
			transaccionDao.obtConstante(conn, param);
		} catch (RuntimeException e) {
			logger.error("[obtConstante] : Obtener Constante");
			JdbcHelper.rollback(conn);
			throw new RuntimeException("" + e, e);
		} finally {
			JdbcHelper.commit(conn);
			JdbcHelper.close(conn, null, null, null, null);
		}
	}

	/**
	 * This is the only method that returns a value. The DAO's description is returned from the try
	 * block, and the commit and close in finally still run before the caller receives it.
	 */
	public String obtDescErrorVisa(String codigoError) {
		Connection conn = BaseService.getConnection();
		try {
			return transaccionDao.obtDescErrorVisa(conn, codigoError);
		} catch (Exception e) {
			JdbcHelper.rollback(conn);
			logger.error("Error TransaccionService.obtDescErrorVisa: " + e);
			throw new RuntimeException("" + e, e);
		} finally {
			JdbcHelper.commit(conn);
			JdbcHelper.close(conn, null, null, null, null);
		}

	}

}
