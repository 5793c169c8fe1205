package unnamed

/** Which part of the onboarding survey flow is on screen. */
enum class SurveyStep { SURVEY }
