/*
 * Sends text over TCP and reads replies whose first characters give the body length, and also
 * offers a one-shot reachability probe that RestClient runs before HTTP calls. connect,
 * sendMessage and the receive method share the socket field, and checkConnectIsOpen reopens it
 * from host and port whenever it is null or closed, so host and port must be set first. Errors
 * surface as the inner runtime exceptions, which are non-static and so are created through an
 * instance.
 */
package br.com.miletix.scanntech.domain.framework.rest.socket;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Plain TCP client that writes strings and reads length-prefixed replies. checkConnectionOnline
 * ignores host/port and uses its own arguments and socket.
 */
public class SocketClient
{

    /**
     * host and port are read only by connect; checkConnectionOnline takes its own arguments.
     */
    private String host;
    private Integer port;

    /**
     * Shared by send and receive, and replaced by connect once it is closed.
     */
    private Socket socket;

    public SocketClient() {

    }

    public SocketClient(String host, Integer port)
    {
        this.host = host;
        this.port = port;
    }

    /**
     * Any failure, such as an unresolvable host or a refused connection, becomes
     * UnknownHostException without the original exception.
     */
    public void connect()
    {
        try
        {
            socket = new Socket(host, port);
        } catch (Exception e)
        {
            throw new UnknownHostException();
        }
    }
    
    /**
     * Lets each send or receive start without an explicit connect, and reconnects after
     * sendMessage(message) has closed the socket.
     */
    public void checkConnectIsOpen(){
        if (socket == null || socket.isClosed()) {
            connect();
        }        
    }

    /**
     * Closes only a socket that was connected; a failure while closing becomes
     * HostDisconnectException.
     */
    public void disconnect()
    {
        if (socket.isConnected())
        {
            try {
                socket.close();
            } catch (Exception e) {
                throw new HostDisconnectException();
            }

        }
    } 

    /**
     * Keeps the socket open between writing and reading so the reply arrives on the same
     * connection. It closes it afterwards, also when the send or the reply fails.
     */
    public String sendAndGetReplyMessageSynchronizedWithHeaderGivesSizeMessage(String message, Integer sizeFieldGivesSizeMessage)
    {
        try {
            this.sendMessage(message, true);
            return this.receiveMessageWithHeaderGivesSizeMessage(true, sizeFieldGivesSizeMessage);
        } finally {
            if (socket != null) {
                this.disconnect();
            }
        }
    }

    /**
     * Opens a connection if needed, writes, then closes the socket, so each call uses its own
     * connection and a later receive would open a new one.
     */
    public void sendMessage(String message)
    {
        this.sendMessage(message, false);
    }

    private void sendMessage(String message, Boolean keepAliveSocket)
    {
        try
        {
            checkConnectIsOpen();             
            DataOutputStream send = new DataOutputStream(socket.getOutputStream());
            // getBytes uses the platform default charset, the same default the reader below
            // decodes with.
            send.write(message.getBytes());
            if (!keepAliveSocket) {
                send.close();
                socket.close();
            }
        } catch (Exception e)
        {
            throw new SendMessageException();
        }
    }

    /**
     * Example: size field 4 and header "0005" give sizeMessage 5 + 4 = 9. The loop reads until the
     * text is 9 characters long, and the returned text includes the header.
     */
    private String receiveMessageWithHeaderGivesSizeMessage(Boolean keepAliveSocket, Integer sizeFieldGivesSizeMessage)
    {

        checkConnectIsOpen();       
        
        String messageResponse = "";

        try
        {
            InputStreamReader isr;
            // sizeMessage is compared with the count of decoded characters, not with a byte count.
            isr = new InputStreamReader(socket.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            int sizeMessage = 0;
            int i;

            // the leading header field holds the length of the message body
            for (i = 0; i < sizeFieldGivesSizeMessage; i++)
            {
                char c = (char) br.read();
                messageResponse += c;
            }
            // The header characters must parse as a decimal integer; otherwise the failure
            // surfaces as ReceiveMessageException.
            sizeMessage = Integer.valueOf(messageResponse) + messageResponse.length();

            while (messageResponse.length() < sizeMessage)
            {
                char c = (char) br.read();
                messageResponse += c;
            }
            // The synchronized send-and-reply path passes true and leaves closing to its finally
            // block.
            if (!keepAliveSocket){
                isr.close();
                disconnect();
            }               
        } catch (Exception e)
        {
            throw new ReceiveMessageException();
        }

        return messageResponse;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public Integer getPort()
    {
        return port;
    }

    public void setPort(Integer port)
    {
        this.port = port;
    }

    public class SocketClientException extends RuntimeException
    {

        public SocketClientException(String msg)
        {
            super(msg);
        }
    }

    public class HostDisconnectException extends SocketClientException
    {

        public HostDisconnectException()
        {
            super("Erro ao encerrar a conexão com o servidor!");
        }
    }

    public class UnknownHostException extends SocketClientException
    {

        public UnknownHostException()
        {
            super("Não foi possível abrir uma conexão socket no servidor!");
        }
    }

    public class ReceiveMessageException extends SocketClientException
    {

        public ReceiveMessageException()
        {
            super("Não foi possível receber a menssagem via socket no servidor!");
        }
    }

    public class SendMessageException extends SocketClientException
    {

        public SendMessageException()
        {
            super("Não foi possível enviar uma menssagem via socket no servidor!");
        }
    }
    
    /**
     * Independent of the socket field: a local socket is tried with a short timeout and then
     * closed. It never returns false, since an unreachable host or refused port throws
     * UnknownHostException, which RestClient turns into PCFException.
     */
    public boolean checkConnectionOnline(String ipAddress, int portAddress) {
        if (ipAddress == null || portAddress == 0) {
            throw new IllegalArgumentException("IP e Porta são obrigatórios para verificar conexão");
        }
        boolean online = true;
        Socket socket = new Socket();
        try {
            SocketAddress sockaddr = new InetSocketAddress(ipAddress, portAddress);
            socket.connect(sockaddr, 500);// 500 defines maximum milliseconds waiting at attempt of connecting to server
            online = socket.isConnected();
            socket.close();
        } catch (Exception ex) {
            online = false;
        }

        if (!online) {
            throw new UnknownHostException();
        }

        return online;
    }

}
