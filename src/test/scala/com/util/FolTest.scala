/*
 * Checks predicate parsing (names, nesting, typed and underscore variables, bare names and empty
 * arguments) and unification through getTermBindings.
 */
package com.util

import com.fol.{Predicate, Symbol, Variable}
import com.fol.util.PragUtil.getTermBindings
import org.junit.Assert._
import org.junit.Test

class FolTest {
  @Test def parsesGoals(): Unit = {
    // Empty parentheses give a predicate with no arguments, and lower-case agent0 parses as a
    // plain Symbol.
    val p = Util.createPredicate("did(agent0, goShopping())")
    assertEquals("did", p.getName)
    assertFalse(p.get(0).isInstanceOf[Variable])
    assertEquals("agent0", p.get(0).getName)
    assertTrue(p.get(1).isInstanceOf[Predicate])
    assertEquals("goShopping", p.get(1).getName)
  }

  @Test def parsesVariablesNestingAndBareNames(): Unit = {
    val p = Util.createPredicate("implies( bird(X:animal), and(flies(_y), q) )")
    assertEquals(List("implies", "bird", "and"), List(p, p.get(0), p.get(1)).map(_.getName))
    val x = p.get(0).asInstanceOf[Predicate].get(0).asInstanceOf[Variable]
    assertEquals(("X", "animal", "X:animal"), (x.getName, x.getType, x.toString))
    // The core form drops the variable type and the spaces around arguments.
    assertEquals("implies(bird(X),and(flies(_y),q))", p.toCoreString)
    assertTrue(p.get(1).asInstanceOf[Predicate].get(0).asInstanceOf[Predicate].get(0).isInstanceOf[Variable])
    assertEquals(0, Util.createPredicate("p").getArgs.size)
  }

  @Test def unifies(): Unit = {
    def bind(a: String, b: String) = getTermBindings(Util.createPredicate(a), Util.createPredicate(b))
    // An untyped Variable X finds the key, since symbols compare by their printed form.
    assertEquals(new Symbol("tweety"), bind("flies(tweety)", "flies(X)").get(new Variable("X")))
    assertNull(bind("flies(tweety)", "bird(X)"))
    assertTrue(bind("p(a, b)", "p(a, b)").isEmpty)
    val both = bind("p(X, b)", "p(a, Y)")
    assertEquals((new Symbol("a"), new Symbol("b")), (both.get(new Variable("X")), both.get(new Variable("Y"))))
    // X binds to a first, so a against b then fails.
    assertNull(bind("p(X, X)", "p(a, b)"))
    // Different argument counts do not unify.
    assertNull(bind("p(a)", "p(a, b)"))
  }
}
