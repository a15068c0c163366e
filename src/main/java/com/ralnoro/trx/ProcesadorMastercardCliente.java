/*
 * Runs a Mastercard payment in two web requests and mirrors the Diners Club flow. obtUrlMastercard
 * checks the session user, saves a new BTransaccion through invocarTransaccionStartMastercard and
 * puts token, currency and amount into the HTTP session. It returns the form fields and their HMAC
 * signature joined by "<->". obtFinalizaTrx reads the processor's reply parameters, checks the O20
 * signature and result codes, stores the outcome in the session and saves states TOK and FIN
 * through invocarTransaccionFinishMastercard. Merchant codes and keys come from
 * getValorConstanteUnica, and the finishing call depends on the session values set by the first
 * one.
 */
package com.ralnoro.trx;

import com.rimac.security.MD5;
import com.ralnoro.trx.bean.BTransaccion;
import com.ralnoro.trx.bean.LstConstante;
import com.ralnoro.trx.bean.LstConstanteCursor;
import com.ralnoro.trx.service.TransaccionService;
import com.ralnoro.trx.util.Signature;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import sas.seguridad.commons.ConfigurationProperties;
import sas.seguridad.commons.SeguridadUtils;

public class ProcesadorMastercardCliente {
    private static Logger logger = Logger.getLogger(ProcesadorMastercardCliente.class.getName());
    /**
     * One shared service instance handles every transaction save and constant lookup in this
     * class.
     */
    private TransaccionService transaccionService = TransaccionService.getInstance();

    /**
     * 
     * -->Metodo para llamar a metodo FINISH
     */
    public void invocarTransaccionFinishMastercard(BTransaccion param) {
        try {
            logger.info("Iniciando ProcesadorMastercardCliente.invocarTransaccionFinishMastercard.");
            // The transaction is saved once as TOK and again as FIN. Failures are logged and
            // swallowed, so the calling obtFinalizaTrx never sees them.
            param.setEstadoproceso("TOK");
            transaccionService.mntTransaccion(param);
            param.setEstadoproceso("FIN");
            transaccionService.mntTransaccion(param);
            logger.info("Finalizando OK Procesador.invocarTransaccionFinishMastercard.");
        } catch (RuntimeException e) {
            logger.error("Error RuntimeException ProcesadorVisaCliente.invocarTransaccionFinishVISA: " + e);
            e.printStackTrace();
        } catch (Exception e) {
            logger.error("Error  Exception ProcesadorVisaCliente.invocarTransaccionFinishVISA: " + e);
            e.printStackTrace();
        }
    }


    /**
     * 
     * -->Metodo para obtener la URL del procesador
     */
    public String obtUrlMastercard(HttpServletRequest request) {
        // Left empty when an exception interrupts the work, which callers must tell apart from the
        // session-error reply.
        String result = "";
        String tipoMoneda = null;
        String fechaTransaccion = null;
        String horaTransaccion = null;
        String numReferencia = null;
        String autogenerador = null;
        String codCliente = null;
        String codPais = null;
        String firma = null;
        String key = null;
        String data = null;


        try {
            logger.info("Iniciando ProcesadorMastercardCliente.obtUrlMastercard.");

            // Without a session user the reply reads "null<->null<-><-><-> Error en la session del
            // usuario.<->". The nulls come from appending null Objects, which StringBuilder writes
            // as "null".
            if (SeguridadUtils.getUsuarioLogueado(request) == null) {
                result =
    new StringBuilder().append((Object)null).append("<->").append((Object)null).append("<->").append("<->").append("<->").append(" ").append("Error en la session del usuario.").append("<->").toString();

    } else {
                // Amount, currency, order number, agreement and card type are all read from the
                // request parameters.
                BTransaccion bTrx = new BTransaccion(request.getParameterMap());
                // Default error code. invocarTransaccionStartMastercard changes it to "00" only
                // when both of its saves succeed.
                bTrx.setCoderror("01");
                bTrx.setUsuario(SeguridadUtils.getUsuarioLogueado(request));
                bTrx.setDireccionip(request.getRemoteAddr());
                bTrx.setDireccionurl("");
                bTrx.setMedio("EC");

                // The form URL comes from the external properties named "pagomastercard".
                Properties properties = ConfigurationProperties.getExternalProperties("pagomastercard");
                String ws_formulario = properties.getProperty("WS_MASTERCARD_FORMULARIO");

                bTrx.setDireccionurl(ws_formulario);
                //Ejecuta Trx inicio
                invocarTransaccionStartMastercard(bTrx);
                //Setear atributos session.-
                request.getSession().setAttribute("TOKEN_TRX", bTrx.getTokentrx());
                // obtFinalizaTrx later reads MONEDA_TRX back from the session and fails if it is
                // absent.
                request.getSession().setAttribute("MONEDA_TRX", bTrx.getIdetipomoneda());
                request.getSession().setAttribute("IDEACUERDO_TRX", bTrx.getIdeacuerdo());
                request.getSession().setAttribute("MODPAGO_TRX", "TAR");

                //Redondeo a dos decimales
                BigDecimal mtoAutorizado = bTrx.getMonto();
                // Two decimals with HALF_DOWN, so 5.005 becomes 5.00 and 5.006 becomes 5.01. This
                // one value is used in the session, the signed data and the reply.
                BigDecimal montoFinal = mtoAutorizado.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                request.getSession().setAttribute("MONTO_TRX", montoFinal);
                request.getSession().setAttribute("TIPOTAR_TRX", bTrx.getIdptipotarjeta());

                // "SOL" selects the sol merchant code and key from the constants table, and every
                // other currency selects the dollar ones.
                if (bTrx.getIdetipomoneda().compareTo("SOL") == 0) { //SOL
                    bTrx.setCodcomercio(getValorConstanteUnica("C_PASARELA2_MC_SOL"));
                    key = getValorConstanteUnica("KEY_MASTERCARD_SOL");
                } else { //DOL
                    bTrx.setCodcomercio(getValorConstanteUnica("C_PASARELA2_MC_DOL"));
                    key=getValorConstanteUnica("KEY_MASTERCARD_DOL");
                }

                numReferencia = "ORD" + bTrx.getNumorden(); //Casteado a String al concatenar
                // Soles are sent as "PEN" and other currency ids unchanged. The key choice in
                // obtFinalizaTrx matches on "PEN".
                tipoMoneda =
                        (bTrx.getIdetipomoneda().compareTo("SOL") == 0) ? "PEN" : bTrx.getIdetipomoneda();
                Date ahora = new Date();
                fechaTransaccion = new SimpleDateFormat("yyyyMMdd").format(ahora);
                horaTransaccion = new SimpleDateFormat("HHmmss").format(ahora);
                codPais = "PER";
                codCliente = "REG" + bTrx.getIdeacuerdo();
                // "A" plus date, time and a rounded random value from 0 to 10, giving one or two
                // extra digits.
                autogenerador =
                        "A" + fechaTransaccion + horaTransaccion + String.valueOf(Math.round(Math.random() * 10));

                String[] input = new String[10];
                
                // Field order matters to the signature. The array is joined with no separator by
                // removing ", " and the brackets from Arrays.toString, and the key is both the
                // last field and the HMAC key.
                input[0] = bTrx.getCodcomercio();
                input[1] = numReferencia;
                input[2] = String.valueOf(montoFinal);
                input[3] = tipoMoneda;
                input[4] = fechaTransaccion;
                input[5] = horaTransaccion;
                input[6] = autogenerador;
                input[7] = codCliente;
                input[8] = codPais;
                input[9] = key;
                
                //Valor es la data a Concatenar
                data = Arrays.toString(input).replace(", ", "").replaceAll("[\\[\\]]", "");
                firma = Signature.calculateRFC2104HMAC(data, key);
                System.out.println("la firma es: " + firma);
                
                // The reply carries thirteen fields ending with the signature, then a fixed
                // marker. The caller splits on "<->", so the order must not change.
                result =
     new StringBuilder().append(bTrx.getCoderror()).append("<->").append(bTrx.getTokentrx()).append("<->").append(bTrx.getDireccionurl()).append("<->").append(bTrx.getCodcomercio()).append("<->").append(numReferencia).append("<->").append(montoFinal).append("<->").append(tipoMoneda).append("<->").append(fechaTransaccion).append("<->").append(horaTransaccion).append("<->").append(autogenerador).append("<->").append(codCliente).append("<->").append(codPais).append("<->").append(firma).append("<->").append("[Error-TStart]").toString();
            }
            logger.error("Finalizando OK ProcesadorMastercardCliente.obtUrlMastercard: " + result);
        } catch (Exception e) {
            logger.error("Error ProcesadorMastercardCliente.obtUrlMastercard: " + e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 
     * -->Metodo para invocar metodo START
     */
    public void invocarTransaccionStartMastercard(BTransaccion param) {
        try {
            logger.info("Iniciando ProcesadorMasterCardCliente.invocarTransaccionStartMastercard");
            // INI is saved before the token exists. The second save below adds the token and code
            // "00".
            param.setEstadoproceso("INI");
            transaccionService.mntTransaccion(param);
            // The token is the MD5 of the order number plus a fixed suffix, so it can be
            // recomputed from the order number.
            param.setTokentrx(MD5.parse(param.getNumorden() + "TOKEN-SALT-PLACEHOLDER"));
            logger.info("Iniciando ProcesadorMastercardCliente.invocarTransaccionStartMastercard. Generando la transaccion =" +
                        param.getTokentrx());
            param.setCoderror("00");
            transaccionService.mntTransaccion(param);
        } catch (RuntimeException e) {
            logger.error("Error ProcesadorMastercardCliente.invocarTransaccionStartMastercard: " + e);
            e.printStackTrace();
        } catch (Exception e) {
            // Checked exceptions set the code to "01". A RuntimeException keeps the caller's
            // value, and both are swallowed so the URL reply is still built.
            param.setCoderror("01");
            logger.error("Error  ProcesadorMastercardCliente.invocarTransaccionStartMastercard: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 
     * -->Metodo para finalizar TRX.
     */
    public String obtFinalizaTrx(String token, HttpServletRequest request) {
        // This value is never reassigned, so the method returns an empty string every time. The
        // result is read from RESULTADO_TRX in the session.
        String result = "";
        String[] output = new String[10];
        String O20 = null;
        String key = null;
        String indresultado = null;    
        
        try {
            logger.info("Iniciando ProcesadorMastercarCliente.obtFinalizaTrx.");

            // The array holds the reply fields in the order Signature.compararHash expects when it
            // verifies O20 with the key.
            output[0] = request.getParameter("O1");
            output[1] = request.getParameter("O2");
            output[2] = request.getParameter("O3");
            output[3] = request.getParameter("O8");
            output[4] = request.getParameter("O9");
            output[5] = request.getParameter("O10");
            output[6] = request.getParameter("O13");
            output[7] = request.getParameter("O15");
            output[8] = request.getParameter("O18");
            output[9] = request.getParameter("O19");
            O20 = request.getParameter("O20");

            // The key follows the currency echoed in O8: "PEN" takes the sol key and anything else
            // the dollar key. A null O8 throws and skips the saves.
            if (request.getParameter("O8").compareTo("PEN") == 0) { //SOL
                key = getValorConstanteUnica("KEY_MASTERCARD_SOL");
            } else { //DOL
                key = getValorConstanteUnica("KEY_MASTERCARD_DOL");
            }
            
          //  Sucess: compara la firma generada y la firma recibida
            if (output[0].compareTo("A") == 0 && output[6].compareTo("00") == 0 &&
                Signature.compararHash(output, key, O20)) {
                // Reached only when O1 is "A", O13 is "00" and the signature matches; every other
                // case records "1".
                logger.info("Succes ProcesadorMastercardCliente.obtFinalizaTrx: ");
                indresultado = "0";
            } else {
                logger.info("Error ProcesadorMastercardCliente.obtFinalizaTrx: ");
                indresultado = "1";
            }
            // The closing record uses the caller's token and copies amount, card, reference, error
            // code, message and authorization from the reply.
            BTransaccion bTrx = new BTransaccion();
            bTrx.setTokentrx(token);
            bTrx.setIndresultado(indresultado);
            // Needs MONEDA_TRX from obtUrlMastercard in the same session, or toString throws
            // before anything is saved.
            bTrx.setIdetipomoneda(request.getSession().getAttribute("MONEDA_TRX").toString());
            bTrx.setMontofinal(output[4]);
            bTrx.setNumtarjeta(output[7]);
            bTrx.setNumreferencia(output[2]);
            bTrx.setCoderror(output[6]);
            bTrx.setMensajeerror(request.getParameter("O17"));
            bTrx.setCodautorizacion(output[1]);
            String fecha=request.getParameter("O11");
            String hora=request.getParameter("O12");
            //Sin fecha u hora completas la transaccion se registra sin fecha
            if (fecha != null && fecha.length() >= 8 && hora != null && hora.length() >= 6) {
                // Turns yyyyMMdd and HHmmss into "dd/MM/yyyy HH:mm:ss". The length checks above
                // keep substring from running past the end.
                String fechapars=fecha.substring(6,8) + "/" + fecha.substring(4,6) + "/" + fecha.substring(0,4);
                String horapars=hora.substring(0,2) + ":" + hora.substring(2,4) + ":" + hora.substring(4,6);
                bTrx.setFechatrans(fechapars + " " + horapars);
            }
            // Set before the finishing saves, so the result stays in the session even if those
            // saves fail.
            request.getSession().setAttribute("RESULTADO_TRX", indresultado);
            //Fin de Trx
            invocarTransaccionFinishMastercard(bTrx);
            logger.info("Finalizando OK ProcesadorMastercardCliente.obtFinalizaTrx.");
        } catch (Exception e) {
            logger.error("Error  ProcesadorMastercardCliente.obtFinalizaTrx: " + e);
            e.printStackTrace();

        }

        return result;
    }

    /**
     * 
     * -->Metodo para obtener valor de constante
     */
    public String getValorConstanteUnica(String ideconstante) {
        LstConstante cst = new LstConstante();

        cst.setIdeconstante(ideconstante);
        transaccionService.obtConstante(cst);
        // Returns only the first row the service put in the cursor, so each constant id needs at
        // least one row or get(0) throws.
        LstConstanteCursor primerCursor = cst.getCursor().get(0);
        return primerCursor.getValor();
    }
}
