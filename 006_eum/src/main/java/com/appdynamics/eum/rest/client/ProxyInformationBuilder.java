/*
 * Turns a proxy host, port, user and password-file path into optional proxy settings, reading the
 * password as the file's first line via readFirstLine; which fields are non-null picks the
 * settings type, and any other mix gives absent.
 */
package com.appdynamics.eum.rest.client;

import com.google.common.base.Optional;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * UTILITY clas to construct proxysettings object
 *
 */
public class ProxyInformationBuilder {
    /**
     *
     * Returns Optional of ProxySettings if the parameters provide valid information to create it.
     */
    public static Optional<ProxySettings> buildProxyInformation(String proxyHost, Integer proxyPort, String proxyUser, String proxyPasswordFile) throws Exception{
        File passwordFile = null;
        if(proxyPasswordFile != null){
            passwordFile = new File(proxyPasswordFile);
        }
        String proxyPassword = null;
        try{
            proxyPassword = readFirstLine(passwordFile);
        }catch(Exception e){
            // Only I/O errors reach here: readFirstLine returns null for a null, missing or
            // unreadable file.
            throw new Exception("Error reading password file: " + passwordFile.getAbsolutePath(), e);
        }
        // The ProxySettings constructor can still throw for an empty host or a port below 1.
        if(proxyHost!=null && proxyPort!=null && proxyUser==null && proxyPassword==null){
            return Optional.of(new ProxySettings(proxyHost, proxyPort));
        }else if(proxyHost!=null && proxyPort!=null && proxyUser!=null && proxyPassword!=null){
            return Optional.<ProxySettings>of(new AuthenticatingProxySettings(proxyHost, proxyPort, proxyUser, proxyPassword));
        }else{
            // E.g. a user given with a missing or empty password file, since the password is then
            // null.
            return Optional.absent();
        }
    }

    private static String readFirstLine(File fileObject) throws IOException{

        if (fileObject == null || !fileObject.exists() || !fileObject.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileObject));
            String lineRead = reader.readLine();
            return lineRead;
        }
        finally {
            try {
                reader.close();
            }catch (Exception e){}
        }
    }
}
