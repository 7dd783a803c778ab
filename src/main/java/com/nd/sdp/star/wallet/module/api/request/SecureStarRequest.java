/*
 * Gives requests an HTTPS client that pins a certificate string from local storage or, failing
 * that, a built-in default. getDao takes the parent's DAO, casts it to StarHttpDaoImpl and
 * installs resourceFactory on it, so resources that DAO then requests from the factory are built
 * through getCert. getCert prefers the certificate held by WalletCertDealingHelper and only falls
 * back to one of two embedded strings, chosen by the wallet environment number. Subclasses supply
 * the rest of the request through StarRequest.
 */
package com.nd.sdp.star.wallet.module.api.request;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoImpl;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.wallet.utils.WalletCertDealingHelper;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * StarRequest增强Https， 使用存在本地的证书
 */
public abstract class SecureStarRequest<T> extends StarRequest<T> {

    /**
     * One factory per request instance. getCert runs again on every getClientResource call, so a
     * certificate stored after this request was created is used by the next resource without
     * rebuilding the factory.
     */
    final StarHttpDaoImpl.ClientResourceFactory resourceFactory = new StarHttpDaoImpl.ClientResourceFactory() {
        {
            // never true; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public ClientResource getClientResource(String uri) {
            // Each URI gets a new ClientResource, built with the current certificate string and
            // the protocol fixed to TLSv1.2.
            return new ClientResource(uri, getCert(), "TLSv1.2");
        }
    };

    public SecureStarRequest() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public StarHttpDao getDao() {
        // The cast requires the parent to return a StarHttpDaoImpl; any other StarHttpDao type
        // makes this throw ClassCastException before the factory is set.
        StarHttpDaoImpl dao = (StarHttpDaoImpl) super.getDao();
        // Runs on every getDao call and replaces whatever resource factory that DAO held before,
        // so requests made through it use this class's certificate handling.
        dao.setResourceFactory(resourceFactory);
        return dao;
    }


    /**
     * 本地缓存证书
     */
    public String getCert() {
        // The stored certificate always wins when present. TextUtils.isEmpty treats null and ""
        // alike, so both fall through to the embedded defaults.
        String strCert = WalletCertDealingHelper.getStoredCert();
        if (TextUtils.isEmpty(strCert)) {
            // 默认证书
            if (usesFirstDefaultCert()) {
                // Chosen when usesFirstDefaultCert is true, that is, when the environment number
                // is anything other than 1, 2 or 5.
                strCert = "MIIGezCCBWOgAwIBAgIQYEX4DWx6GA7mBVjGFkJWEDANBgkqhkiG9w0BAQsFADB+\n" +
                        "MQswCQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAd\n" +
                        "BgNVBAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxLzAtBgNVBAMTJlN5bWFudGVj\n" +
                        "IENsYXNzIDMgU2VjdXJlIFNlcnZlciBDQSAtIEc0MB4XDTE2MDcyMTAwMDAwMFoX\n" +
                        "DTE4MDcwMTIzNTk1OVowgYYxCzAJBgNVBAYTAkNOMQ8wDQYDVQQIDAZGdWppYW4x\n" +
                        "EDAOBgNVBAcMB0NoYW5nbGUxLTArBgNVBAoMJOemj+W7uuWkqeazieaVmeiCsuen\n" +
                        "keaKgOaciemZkOWFrOWPuDERMA8GA1UECwwISVQgZGVwdC4xEjAQBgNVBAMMCSou\n" +
                        "MTAxLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALSICU59CIvP\n" +
                        "LrKIjYTgIvgYExQGd2q9Y+0QKgTYxQRRcYRQSGGAGp9gw5byF3F3ivrzPyMAMkA3\n" +
                        "HBr2lwEumULNSKQpRkX3LOrhdBpXCo/YMpb+YD0j7QWIHw/W+ayPLXGBIl4OUjJa\n" +
                        "tJkkVOKuA+5VVmkkuCp84xf1k8QW4uIU3cCAvFCz5e8VHYy9x+WPDDLYR82jO8EG\n" +
                        "YK2L8Kf3UYuTYdYgXPQ0OvFCN5/RXSDUPFZ54DraIHOeE6jAogLY8cjKK3P8JIGp\n" +
                        "EPo/36hcL8ELLED33UkkXlq/GO4WZzr46TWeKw4ow2giNuR/iGuPMSJoCl959N8p\n" +
                        "5ecYrjDgBTkCAwEAAaOCAuowggLmMB0GA1UdEQQWMBSCCSouMTAxLmNvbYIHMTAx\n" +
                        "LmNvbTAJBgNVHRMEAjAAMA4GA1UdDwEB/wQEAwIFoDArBgNVHR8EJDAiMCCgHqAc\n" +
                        "hhpodHRwOi8vc3Muc3ltY2IuY29tL3NzLmNybDBhBgNVHSAEWjBYMFYGBmeBDAEC\n" +
                        "AjBMMCMGCCsGAQUFBwIBFhdodHRwczovL2Quc3ltY2IuY29tL2NwczAlBggrBgEF\n" +
                        "BQcCAjAZDBdodHRwczovL2Quc3ltY2IuY29tL3JwYTAdBgNVHSUEFjAUBggrBgEF\n" +
                        "BQcDAQYIKwYBBQUHAwIwHwYDVR0jBBgwFoAUX2DPYZBV34RDFIpgKrL1evRDGO8w\n" +
                        "VwYIKwYBBQUHAQEESzBJMB8GCCsGAQUFBzABhhNodHRwOi8vc3Muc3ltY2QuY29t\n" +
                        "MCYGCCsGAQUFBzAChhpodHRwOi8vc3Muc3ltY2IuY29tL3NzLmNydDCCAX8GCisG\n" +
                        "AQQB1nkCBAIEggFvBIIBawFpAHYA3esdK3oNT6Ygi4GtgWhwfi6OnQHVXIiNPRHE\n" +
                        "zbbsvswAAAFWDFyDmQAABAMARzBFAiB2se2vFtqNfZTVHw+0yalJk7H5JoTbJsDB\n" +
                        "A2XrU4hoQwIhAMpx0sFIn8nvrXyicJT3aTZ39xbOss7MWnHDVQx9YMToAHYApLkJ\n" +
                        "kLQYWBSHuxOizGdwCjw1mAT5G9+443fNDsgN3BAAAAFWDFyDzQAABAMARzBFAiBk\n" +
                        "DMbZkMzloonpVTVTUri2trNtt+POCrkC/klLj/pc5wIhAKSOPhpNbIhKcL9QgMpa\n" +
                        "sH7fQdp/1xpEAeTV/G80vOzbAHcAaPaY+B9kgr46jO65KB1M/HFRXWeT1ETRCmes\n" +
                        "u09P+8QAAAFWDFyD0AAABAMASDBGAiEAt6QlM6PR6FxCDvTKRslEmOg45WMfCpMa\n" +
                        "Sui0OmpXaU8CIQCCM+Ipaywgmm+dzd8Rao/GB/shzIPxjfrB6y9VngbW4TANBgkq\n" +
                        "hkiG9w0BAQsFAAOCAQEAqCwtLXLaRg5FE6gdCAE253VTqdWF6mKAR1KodEKYfzkm\n" +
                        "NO668cVG09CeC2s9ElH1WX8mygHkt+9RW6reGg/ggn8uxjzMVwWk8D90V7bLMmv7\n" +
                        "aWTH51XeTsuCJ4OMD4NGmT3WTGfgoYSKJY8T280v3cOGgSjAqWPcyN+rARzjub9a\n" +
                        "dULdJTvbeKm8RkJRweWQif3U/yLSNY4VTaW2CyEEviNox6JqKpEW5T1QvYde49li\n" +
                        "KPyaWwL3dYdvRWP61lBE+wCFEDi5s3iTRaoNuEpNTb75fdw0DTDFMiaJxtV0Q2zm\n" +
                        "wdlk7WLuGttYXaa4EBYk0TiPrXJIFBQKpyOSBcu3pg==";
            } else {
                // Chosen only when the environment number is 1, 2 or 5. Changing that set in
                // usesFirstDefaultCert moves environments between these two strings.
                strCert = "MIIFYDCCBEigAwIBAgIQR4xwvyV3z8Ctp8JHVXBunTANBgkqhkiG9w0BAQsFADBC\n" +
                        "MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEbMBkGA1UEAxMS\n" +
                        "UmFwaWRTU0wgU0hBMjU2IENBMB4XDTE2MTIxOTAwMDAwMFoXDTE3MTIxOTIzNTk1\n" +
                        "OVowGTEXMBUGA1UEAwwOKi5iZXRhLjEwMS5jb20wggEiMA0GCSqGSIb3DQEBAQUA\n" +
                        "A4IBDwAwggEKAoIBAQDRUymnz0wVAubE7bJRo4Incw630vXXviIWdSSM9QDPatAE\n" +
                        "5kc9oiFqjuSxpSnczGEGfQ5fPfI7hgQ0FvK2BmvQGSidBnqdUI3/2j1n+XFOusPJ\n" +
                        "VArKRDz6Czjce/rIfBX99se17uI5vc/FkGydV//0Ue2ADgN7Sow9m1fmsihccltP\n" +
                        "8TgS78NY7U2hX8P4AJrVBCNo/BWD6WWIKhh45fcrCGuRMQxb3UpnZsdu7kxKO/1d\n" +
                        "okohZm0yezE1cNpvQUjxJJuZCJT7dhMv5XacVnUj8RlnGOuRuw9eziNs3mBQmFUZ\n" +
                        "mAAkXkYIcrw/7euxRp52+y5Ss5tbEQez4ctzpoTlAgMBAAGjggJ5MIICdTAZBgNV\n" +
                        "HREEEjAQgg4qLmJldGEuMTAxLmNvbTAJBgNVHRMEAjAAMCsGA1UdHwQkMCIwIKAe\n" +
                        "oByGGmh0dHA6Ly9ncC5zeW1jYi5jb20vZ3AuY3JsMG8GA1UdIARoMGYwZAYGZ4EM\n" +
                        "AQIBMFowKgYIKwYBBQUHAgEWHmh0dHBzOi8vd3d3LnJhcGlkc3NsLmNvbS9sZWdh\n" +
                        "bDAsBggrBgEFBQcCAjAgDB5odHRwczovL3d3dy5yYXBpZHNzbC5jb20vbGVnYWww\n" +
                        "HwYDVR0jBBgwFoAUl8InUJ7CyewMiDLIfK3ipgFP2m8wDgYDVR0PAQH/BAQDAgWg\n" +
                        "MB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjBXBggrBgEFBQcBAQRLMEkw\n" +
                        "HwYIKwYBBQUHMAGGE2h0dHA6Ly9ncC5zeW1jZC5jb20wJgYIKwYBBQUHMAKGGmh0\n" +
                        "dHA6Ly9ncC5zeW1jYi5jb20vZ3AuY3J0MIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDw\n" +
                        "AHYA3esdK3oNT6Ygi4GtgWhwfi6OnQHVXIiNPRHEzbbsvswAAAFZFYccegAABAMA\n" +
                        "RzBFAiA5YHRd2Gi/U0JPMjZGLULPLzym8f+viM5o5mF7k1QnFAIhAPBVs3h7gx2l\n" +
                        "xJAeWacWKC5tY5sjzPiS533juKl7ymkPAHYA7ku9t3XOYLrhQmkfq+GeZqMPfl+w\n" +
                        "ctiDAMR7iXqo/csAAAFZFYccxAAABAMARzBFAiA9t3MwERJAqGEYEu/+Hh9UeGpi\n" +
                        "7D+3SWuH/J5BauqO2gIhAOGuRzxlS1SGRe16ARedmjdtCqYwuavqumyNa60QZw88\n" +
                        "MA0GCSqGSIb3DQEBCwUAA4IBAQChXcLZmuLcCvvx8tsrbUZUek/3Wa/jeJJYFeU3\n" +
                        "X3hX9w54UquFRj+d6Dp1uaRfruZGwGl8dggQLDdj/oAP9vP/MO61gUOWXiWK6f2N\n" +
                        "2BGPhaJxyNtcehd9aIpUeJi9TFr3wu+ySgncIs9lY2VSbCEoiuXgZOROrVPGFRps\n" +
                        "WkWhAgb1BQhz9bAD5YPelLM4k9u/U1dolkF+xaCgVMNKoCTU9+5kd/wZzJcZwS5f\n" +
                        "+TfSpKDzcMEuDoR/m4rTHpkgzmdGpGtCKovDgrMU1tNcoVnDTe2lQmS3WuuGyTs5\n" +
                        "2JpawWeTn+Mwe70sA+K0EwKibaVgnxL+ZOOfR2rKclIgcpmH";
            }
        }
        if (!TextUtils.isEmpty(strCert)) {
            // Logs only the first tenth of the string, using integer division: a 1995-character
            // certificate logs its first 199 characters. The isEmpty check keeps substring and
            // length from running on a null value.
            Logger.i("WalletStarRequest", "strCert: " + strCert.substring(0, strCert.length() / 10));
        } else {
            Logger.i("WalletStarRequest", "strCert is empty");
        }
        // Returns the stored certificate when one exists, otherwise the default picked by
        // environment. The caller in resourceFactory passes it straight to ClientResource.
        return strCert;
    }

    /**
     * 当前环境不是 1、2、5 时使用第一个默认证书
     */
    private boolean usesFirstDefaultCert() {
        // Reads getmWalletEnv up to three times and returns true unless it equals 1, 2 or 5. For
        // example, 0 or 3 gives true and the first default string, while 2 gives false and the
        // second.
        return WalletEnv.getInstance().getmWalletEnv() != 1 &&
                WalletEnv.getInstance().getmWalletEnv() != 2 &&
                WalletEnv.getInstance().getmWalletEnv() != 5;
    }
}
