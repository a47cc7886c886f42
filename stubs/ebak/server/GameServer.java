// Stand-in for the game server: a small process on 127.0.0.1 that speaks the game's protocol with
// the project's own codec, keeps players, bids and wins in memory and computes every reply from
// the request. Start: java -cp <classes> ebak.server.GameServer <port>
package ebak.server;

import ebak.net.message.BaseMessage;
import ebak.net.message.EmptyMessage;
import ebak.net.message.IntMessage;
import ebak.net.message.ItemListMessage;
import ebak.net.message.Message;
import ebak.net.message.MessageRegistry;
import ebak.net.message.MixedMessage;
import ebak.net.message.NamedMessage;
import ebak.net.message.ObjectListMessage;
import ebak.net.message.PingMessage;
import ebak.net.message.RankMessage;
import ebak.net.message.ScoreMessage;
import ebak.net.message.ShortMessage;
import ebak.net.message.SimpleMessage;
import ebak.net.message.StringListMessage;
import ebak.net.message.StringMessage;
import ebak.net.message.ThreeIntMessage;
import ebak.net.message.TripleMessage;
import ebak.protocol.model.Player;
import ebak.protocol.model.Profile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameServer {
  /** New players, and broke ones whose 100 dellas were bought, log in with this many. */
  public static final int START_DELLAS = 100;
  /** The oldest app version served. */
  public static final int MIN_MAJOR_VERSION = 1;

  private final ServerSocket serverSocket;
  private final MessageRegistry codec = MessageRegistry.getInstance();
  private final Random random = new Random();
  private final Map<String, Player> players = new HashMap<String, Player>();
  private final Map<String, Integer> bestWins = new HashMap<String, Integer>();
  private final Map<String, Integer> winCounts = new HashMap<String, Integer>();
  private final Map<Integer, IntMessage> bids = new HashMap<Integer, IntMessage>();
  private final Set<Socket> clients = new HashSet<Socket>();
  private int nextTicket = 1;

  /** Listens on 127.0.0.1; port 0 takes a free one. */
  public GameServer(int port) throws IOException {
    serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
  }

  public int getPort() {
    return serverSocket.getLocalPort();
  }

  public static void main(String[] args) throws IOException {
    GameServer server = new GameServer(Integer.parseInt(args[0]));
    System.out.println("Game server on 127.0.0.1:" + server.getPort());
    server.serve();
  }

  /** Accepts clients on a background thread. */
  public GameServer start() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        serve();
      }
    });
    thread.setDaemon(true);
    thread.start();
    return this;
  }

  public void serve() {
    while (!serverSocket.isClosed()) {
      try {
        final Socket socket = serverSocket.accept();
        synchronized (clients) {
          clients.add(socket);
        }
        Thread thread = new Thread(new Runnable() {
          @Override
          public void run() {
            talk(socket);
          }
        });
        thread.setDaemon(true);
        thread.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  /** Closes every client connection, as a server restart or a network drop would. */
  public void dropConnections() throws IOException {
    synchronized (clients) {
      for (Socket socket : clients) {
        socket.close();
      }
      clients.clear();
    }
  }

  public void close() throws IOException {
    serverSocket.close();
    dropConnections();
  }

  private void talk(Socket socket) {
    try {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      int sessionToken = random.nextInt(Integer.MAX_VALUE);
      while (true) {
        Message reply = answer(codec.readMessage(in), sessionToken);
        if (reply != null) {
          codec.writeMessage(reply, out);
        }
      }
    } catch (Exception e) {
      // the client went away
    } finally {
      synchronized (clients) {
        clients.remove(socket);
      }
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }

  /** The reply to one request, or null for the messages that get none. */
  synchronized Message answer(Message request, int sessionToken) {
    if (request instanceof TripleMessage) {
      if (((TripleMessage) request).major < MIN_MAJOR_VERSION) {
        return new PingMessage();
      }
      SimpleMessage token = new SimpleMessage();
      token.token = sessionToken;
      return token;
    } else if (request instanceof BaseMessage || request instanceof EmptyMessage) {
      return null;
    } else if (request instanceof StringListMessage) {
      List<Player> known = new ArrayList<Player>();
      for (String id : ((StringListMessage) request).items) {
        if (players.containsKey(id)) {
          known.add(withPosition(players.get(id)));
        }
      }
      return items(known);
    } else if (request instanceof NamedMessage) {
      return login((NamedMessage) request, sessionToken);
    } else if (request instanceof IntMessage) {
      return bid((IntMessage) request);
    } else if (request instanceof MixedMessage) {
      return result((MixedMessage) request);
    } else if (request instanceof ScoreMessage) {
      return topList(players.keySet(), balances(), ((ScoreMessage) request).count);
    } else if (request instanceof RankMessage) {
      return topList(bestWins.keySet(), bestWins, ((RankMessage) request).count);
    }
    return refuse("Unknown request.");
  }

  /** Step one answers the login token; step two, carrying it, answers the player. */
  private Message login(NamedMessage login, int sessionToken) {
    if (login.id == 0) {
      BaseMessage token = new BaseMessage();
      token.token = loginToken(login.playerId, sessionToken);
      return token;
    }
    if (login.id != loginToken(login.playerId, sessionToken)) {
      return refuse("Login refused.");
    }
    Player player = players.get(login.playerId);
    if (player == null) {
      player = new Player(login.name, login.playerId, START_DELLAS, 0);
      players.put(login.playerId, player);
    } else if (player.lives <= 0) {
      player.lives = START_DELLAS;
    }
    player.playerName = login.name;
    return items(Collections.singletonList(withPosition(player)));
  }

  private static int loginToken(String id, int sessionToken) {
    return (id.hashCode() ^ sessionToken) | 1;
  }

  private Message bid(IntMessage bid) {
    Player player = players.get(bid.playerId);
    if (player == null) {
      return refuse("Unknown player.");
    }
    if (bid.amount < 1 || bid.amount > player.lives) {
      return refuse("You can bid at most " + player.lives + " dellas.");
    }
    int ticket = nextTicket++;
    bids.put(ticket, bid);
    ShortMessage reply = new ShortMessage();
    reply.token = ticket;
    Integer wins = winCounts.get(bid.playerId);
    reply.startLevel = (short) Math.min(wins == null ? 0 : wins, 40);
    return reply;
  }

  /** The chosen cup against the right cup: a win adds the bid, anything else takes it. */
  private Message result(MixedMessage game) {
    IntMessage bid = bids.get(game.ticket);
    if (bid == null || !bid.playerId.equals(game.playerId)) {
      return refuse("Unknown game.");
    }
    bids.remove(game.ticket);
    Player player = players.get(bid.playerId);
    boolean won = game.chosenCup >= 0 && game.chosenCup == game.rightCup;
    int change = won ? bid.amount : -bid.amount;
    player.lives += change;
    if (won) {
      Integer best = bestWins.get(player.playerId);
      if (best == null || best < change) {
        bestWins.put(player.playerId, change);
      }
      Integer wins = winCounts.get(player.playerId);
      winCounts.put(player.playerId, wins == null ? 1 : wins + 1);
    }
    ThreeIntMessage reply = new ThreeIntMessage();
    reply.balance = player.lives;
    reply.change = change;
    reply.position = withPosition(player).level;
    return reply;
  }

  private Map<String, Integer> balances() {
    Map<String, Integer> balances = new HashMap<String, Integer>();
    for (Player player : players.values()) {
      balances.put(player.playerId, player.lives);
    }
    return balances;
  }

  /** At most count players, highest score first. */
  private Message topList(Set<String> ids, final Map<String, Integer> scores, int count) {
    List<String> order = new ArrayList<String>(ids);
    Collections.sort(order, (a, b) -> scores.get(b) - scores.get(a));
    ObjectListMessage reply = new ObjectListMessage();
    reply.entries = new ArrayList<Profile>();
    for (String id : order.subList(0, Math.min(count, order.size()))) {
      Profile profile = new Profile();
      profile.displayName = players.get(id).playerName;
      profile.score = scores.get(id);
      reply.entries.add(profile);
    }
    return reply;
  }

  /** Sets the player's position on the richest list: equal balances share it. */
  private Player withPosition(Player player) {
    Set<Integer> richer = new HashSet<Integer>();
    for (Player other : players.values()) {
      if (other.lives > player.lives) {
        richer.add(other.lives);
      }
    }
    player.level = richer.size() + 1;
    return player;
  }

  private static ItemListMessage items(List<Player> players) {
    ItemListMessage reply = new ItemListMessage();
    reply.items = players;
    return reply;
  }

  private static StringMessage refuse(String text) {
    StringMessage reply = new StringMessage();
    reply.text = text;
    return reply;
  }
}
