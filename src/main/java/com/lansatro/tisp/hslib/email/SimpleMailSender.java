/*
 * Builds and sends one SMTP message per call through JavaMail. A MultiMailSenderInfo supplies the
 * server, credentials, addresses, subject, HTML body and attachment paths. Both public entry
 * points share send and differ only in whether SSL is switched on. The message is a multipart with
 * the HTML part first and one part per attachment file. Success returns true, and every failure
 * surfaces as an exception instead.
 */
package com.lansatro.tisp.hslib.email;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 简单邮件发送器：以HTML格式发送带附件的邮件
 */
public class SimpleMailSender {

    /**
     * 以HTML格式发送邮件
     */
    public static boolean sendHtmlMail(MultiMailSenderInfo mailInfo) throws Exception {
        return send(mailInfo, false);
    }

    /**
     * 以HTML格式通过SSL发送邮件
     */
    public static boolean sendHtmlMailSSL(MultiMailSenderInfo mailInfo) throws Exception {
        return send(mailInfo, true);
    }

    private static boolean send(final MultiMailSenderInfo mailInfo, boolean ssl) throws Exception {
        Properties p = new Properties();
        p.put("mail.smtp.host", mailInfo.getMailServerHost());
        p.put("mail.smtp.port", mailInfo.getMailServerPort());
        // Authentication is requested only when validate is set, and the Authenticator below is
        // created under the same condition, so the two always agree.
        p.put("mail.smtp.auth", mailInfo.isValidate() ? "true" : "false");
        if (ssl) {
            p.put("mail.smtp.ssl.enable", "true");
        }
        Authenticator authenticator = null;
        if (mailInfo.isValidate()) {
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
                }
            };
        }
        // getInstance builds a new Session for these properties on every call rather than reusing
        // the shared default session.
        Session session = Session.getInstance(p, authenticator);
        Message mailMessage = new MimeMessage(session);
        mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
        // InternetAddress.parse accepts a comma-separated list, so toAddress may name several
        // recipients.
        mailMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailInfo.getToAddress()));
        mailMessage.setSubject(mailInfo.getSubject());
        mailMessage.setSentDate(new Date());

        Multipart mainPart = new MimeMultipart();
        MimeBodyPart html = new MimeBodyPart();
        // The body is declared as UTF-8 HTML, so content may hold markup and non-ASCII text.
        html.setContent(mailInfo.getContent(), "text/html; charset=utf-8");
        mainPart.addBodyPart(html);
        if (mailInfo.getAttachFileNames() != null) {
            for (String fileName : mailInfo.getAttachFileNames()) {
                MimeBodyPart attach = new MimeBodyPart();
                // FileDataSource reads the file only when the message is written out, so a missing
                // path fails inside Transport.send rather than here.
                attach.setDataHandler(new DataHandler(new FileDataSource(fileName)));
                // encodeText MIME-encodes non-ASCII file names for the header; only the last path
                // segment is used as the attachment name.
                attach.setFileName(MimeUtility.encodeText(new File(fileName).getName()));
                mainPart.addBodyPart(attach);
            }
        }
        mailMessage.setContent(mainPart);
        // Connects, sends and closes in one call, using the session the message was created with.
        Transport.send(mailMessage);
        return true;
    }

    /**
     * 发送邮件需要的信息（可带多个附件）
     */
    public static class MultiMailSenderInfo {
        /**
         * Holder for one message's settings; the port defaults to the string 25 and validate to
         * false, so unless they are changed the mail goes out unauthenticated on port 25.
         */
        private String mailServerHost;
        private String mailServerPort = "25";
        private boolean validate = false;
        private String userName;
        private String password;
        private String fromAddress;
        private String toAddress;
        private String subject;
        private String content;
        private String[] attachFileNames;

        public String getMailServerHost() { return mailServerHost; }
        public void setMailServerHost(String mailServerHost) { this.mailServerHost = mailServerHost; }
        public String getMailServerPort() { return mailServerPort; }
        public void setMailServerPort(String mailServerPort) { this.mailServerPort = mailServerPort; }
        public boolean isValidate() { return validate; }
        public void setValidate(boolean validate) { this.validate = validate; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getFromAddress() { return fromAddress; }
        public void setFromAddress(String fromAddress) { this.fromAddress = fromAddress; }
        public String getToAddress() { return toAddress; }
        public void setToAddress(String toAddress) { this.toAddress = toAddress; }
        public String getSubject() { return subject; }
        public void setSubject(String subject) { this.subject = subject; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String[] getAttachFileNames() { return attachFileNames; }
        public void setAttachFileNames(String[] attachFileNames) { this.attachFileNames = attachFileNames; }
    }
}
