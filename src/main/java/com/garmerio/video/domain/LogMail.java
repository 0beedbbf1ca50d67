/*
 * Sends a mail with a text body and file attachments over SMTP with login. Settings go in through
 * chained setters; init builds the session and an empty multipart from them; addAttachment appends
 * files; send puts the body first and delivers. init must run after the setters and before
 * addAttachment or send, which use the multipart and session it creates.
 */
package com.garmerio.video.domain;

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

/**
 * 通过 SMTP 发送日志邮件（正文加附件）。端口 465 用 SSL，其它端口用 STARTTLS。
 */
public class LogMail {
    private String user;
    private String pass;
    private String from;
    private String to;
    private String host;
    private String port;
    private String subject;
    private String body;
    /**
     * Built by init from the host and port as they were then; later setter calls change only what
     * send reads directly.
     */
    private Session session;
    private Multipart multipart;

    public LogMail setUser(String user) {
        this.user = user;
        return this;
    }

    public LogMail setPass(String pass) {
        this.pass = pass;
        return this;
    }

    public LogMail setFrom(String from) {
        this.from = from;
        return this;
    }

    public LogMail setTo(String to) {
        this.to = to;
        return this;
    }

    public LogMail setHost(String host) {
        this.host = host;
        return this;
    }

    public LogMail setPort(String port) {
        this.port = port;
        return this;
    }

    public LogMail setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public LogMail setBody(String body) {
        this.body = body;
        return this;
    }

    /** 建立 SMTP 会话（带登录）和空的邮件内容 */
    public void init() {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        // SSL is on only when the port text is exactly "465", while STARTTLS is enabled for every
        // port.
        props.put("mail.smtp.ssl.enable", String.valueOf("465".equals(port)));
        props.put("mail.smtp.starttls.enable", "true");
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Reads user and pass at the moment the server asks for login, so their values at
                // that time are used.
                return new PasswordAuthentication(user, pass);
            }
        });
        multipart = new MimeMultipart();
    }

    public void addAttachment(String path, String name) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        // The file's content is read when the message is written out during send, so the file must
        // still exist then.
        part.setDataHandler(new DataHandler(new FileDataSource(path)));
        part.setFileName(name);
        multipart.addBodyPart(part);
    }

    public void send() throws Exception {
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        // Inserted at index 0 so the body comes before attachments added earlier; each send call
        // inserts another body part.
        multipart.addBodyPart(text, 0);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // InternetAddress.parse accepts a comma-separated list, so to may name several recipients.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setContent(multipart);
        // Transport.send connects, sends and closes, blocking until done, so on Android it has to
        // run off the main thread.
        Transport.send(message);
    }
}
