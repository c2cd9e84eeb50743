/*
 * Declares an empty TabAnimations class with no members or behavior.
 */
package app.tab.animation

class TabAnimations {

}
