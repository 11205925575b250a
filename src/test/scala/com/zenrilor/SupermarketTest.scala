/*
 * Runs the multi-agent supermarket program against a local SupermarketServer and checks purchases,
 * a TRADE-served debugPrint, GamePlay joint actions, a perform that arrives just after a send, and
 * a goal for food that no shelf holds.
 */
package com.zenrilor

import ai.thinkingrobots.trade.TRADE
import com.action.GoalStatus
import com.diarc.DiarcComponent
import com.util.Util
import com.zenrilor.actions.Active
import java.io.{ByteArrayOutputStream, PrintStream}
import java.net.ServerSocket
import org.json.JSONObject
import org.junit.Assert._
import org.junit.Test
import supermarket.SupermarketServer

object SupermarketTest {
  /** A stand-in server on a free port, with milk north of player 0; GamePlays made next join it. */
  def serve(list0: String, list1: String): SupermarketServer = {
    // Shopping lists are spliced in raw, so callers pass quoted JSON strings such as "milk".
    val server = new SupermarketServer(new JSONObject(s"""{"players":[{"position":[2,2],"shopping_list":[$list0]},
      {"position":[4,2],"shopping_list":[$list1]}], "shelves":[{"food":"milk","position":[2,1]},
      {"food":"apple","position":[5,0]}], "register":[3,4]}"""))
    // Port 0 lets the system pick a free port.
    val listener = new ServerSocket(0)
    // The serving loop runs on a daemon thread so it never keeps the JVM alive.
    val t = new Thread(() => server.serve(listener)); t.setDaemon(true); t.start()
    System.setProperty("supermarket.port", listener.getLocalPort.toString)
    server
  }

  def purchased(server: SupermarketServer, player: Int): String = new Observation(server.state()).getPurchased(player).toString

  /** The program's run (main starts once in this JVM: TRADE and the agents' GamePlay are static), once both bought. */
  lazy val mainRun: SupermarketServer = {
    val server = serve("\"milk\"", "\"apple\"")
    runMultiplayerSupermarket.main(Array())
    val end = System.currentTimeMillis + 20000
    // Polls every 50 ms until both players have bought something or 20 s pass; on timeout the
    // server is returned anyway and the asserts fail.
    while ((purchased(server, 0) == "[]" || purchased(server, 1) == "[]") && System.currentTimeMillis < end) Thread.sleep(50)
    server
  }
}

class SupermarketTest {
  import SupermarketTest._

  @Test def bothAgentsBuyTheirLists(): Unit = {
    assertEquals("[milk]", purchased(mainRun, 0))
    assertEquals("[apple]", purchased(mainRun, 1))
  }

  @Test def debugPrintIsServed(): Unit = {
    // Forces the lazy main run first, whatever order the tests run in.
    mainRun
    val out = new ByteArrayOutputStream
    val stdout = System.out
    System.setOut(new PrintStream(out, true))
    // Stdout is restored in finally even if the call throws.
    try TRADE.callThe("debugPrint", "milk", Int.box(2)) finally System.setOut(stdout)
    assertTrue(out.toString, out.toString.contains("--> [milk, 2]"))
  }

  @Test def jointActionGoesInPlayerOrderWithNopsAndAnswersEachPlayer(): Unit = {
    val server = serve("\"milk\"", "\"apple\"")
    val game = new GamePlay(2)
    val (north, west, take) = (new Active("NORTH"), new Active("WEST"), new Active("INTERACT"))
    val other = new Thread(() => game.perform(west, 1))
    // Both players perform at once, one per thread, so a single joint action holds both moves.
    other.start(); game.perform(north, 0); other.join()
    // NORTH takes player 0 from (2, 2) to (2, 1), and WEST takes player 1 from (4, 2) to (3, 2).
    assertEquals(List(2, 1), north.getObservation.getPosition(0).toList)
    assertEquals(List(3, 2), west.getObservation.getPosition(1).toList)
    game.perform(take, 0) // player 1's slot holds a Nop
    assertEquals(List(3, 2), take.getObservation.getPosition(1).toList)
    // The basket is read straight from the server state.
    assertEquals("[milk]", new JSONObject(server.state()).getJSONArray("players").getJSONObject(0).getJSONArray("basket").toList.toString)
  }

  @Test def performJustAfterASendIsSentToo(): Unit = {
    serve("\"milk\"", "\"apple\"")
    val west = new Active("WEST")
    var other: Thread = null
    val game = new GamePlay(2) {
      // Player 1 performs once the first send is done, before perform returns to player 0.
      override def doJointAction(): Unit = {
        super.doJointAction()
        // A daemon thread waited on for at most 3 s, so a perform that never returns cannot hang
        // the test.
        if (other == null) { other = new Thread(() => perform(west, 1)); other.setDaemon(true); other.start(); other.join(3000) }
      }
    }
    game.perform(new Active("NORTH"), 0)
    // If the thread is still alive after 3 s, player 1's perform did not return.
    assertFalse("player 1's action was never sent", other.isAlive)
    assertEquals(List(3, 2), west.getObservation.getPosition(1).toList)
  }

  @Test def foodNoShelfHoldsFailsOnlyItsGoal(): Unit = {
    mainRun // its agents are done with the shared GamePlay: replace it
    val server = serve("\"caviar\"", "\"apple\"")
    // Cleared before the components below are created, so they do not share the finished run's
    // game.
    SupermarketComponentImpl.gamePlay = null
    for (i <- 0 to 1) DiarcComponent.createInstance(classOf[SupermarketComponentImpl],
      Array("-agentName", s"s$i", "-agentIndex", s"$i", "-numPlayers", "2", "-groups", s"agent:s$i"))
    val goals = (0 to 1).map(i => TRADE.callThe("submitGoal", Util.createPredicate(s"did(s$i, goShopping())")))
    // No shelf holds caviar, so agent s0's goal fails while s1's goal still succeeds.
    assertEquals(List(GoalStatus.FAILED, GoalStatus.SUCCEEDED), goals.map(TRADE.callThe("joinOnGoal", _)).toList)
    assertEquals("[apple]", purchased(server, 1))
  }
}
