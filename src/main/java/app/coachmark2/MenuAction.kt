package app.coachmark2

/** What a coach mark's footer sends to the running tour (MenuState.events): next, previous or skip. */
enum class MenuAction { Next, Previous, Skip }
