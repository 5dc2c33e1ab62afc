/*
 * Lists the selectable server environments, each pairing a display name with a base URL that ends
 * in a slash so Retrofit resolves relative endpoint paths beneath it.
 */
package ch.ergon.bossard.arimsmobile.api

enum class Backend(val backendName: String, val url: String) {

    LOCAL("Local Development", "http://10.0.2.2:8080/arims/rest_mobile/v2/"),
    DEV_RELEASE("Development Release", "https://development-release.example/arims/rest_mobile/v2/"),
    DEV_MAINTENANCE("Development Maintenance", "https://development-maintenance.example/arims/rest_mobile/v2/"),
    TEST_RELEASE("Test Release", "https://test-release.example/arims/rest_mobile/v2/"),
    TEST_MAINTENANCE("Test Maintenance", "https://test-maintenance.example/arims/rest_mobile/v2/"),
    EDUL_RELEASE("Education Release", "https://education-release.example/arims/rest_mobile/v2/"),
    EDUL_MAINTENANCE("Education Maintenance", "https://education-maintenance.example/arims/rest_mobile/v2/"),
    REFA("REFA", "https://development-projects-and-refactoring.example/arims/rest_mobile/v2/"),
    BUSINESS_TEST("Business Test", "https://education-test.example/arims/rest_mobile/v2/"),
    PROD("Production", "https://production.example/arims/rest_mobile/v2/");

    /**
     * Converting a constant to a string yields the display name, so PROD prints as Production.
     */
    override fun toString(): String {
        return backendName
    }

    companion object {

        @JvmStatic
        val defaultBackend: Backend get() = getBackendByCode("PROD")

        /**
         * Scans the constants in declaration order for an exact, case-sensitive name match:
         * TEST_RELEASE succeeds, but test_release throws IllegalArgumentException.
         */
        fun getBackendByCode(code: String): Backend {
            for (b in values()) {
                if (b.name == code) {
                    return b
                }
            }
            throw IllegalArgumentException("No Backend found named: $code")
        }
    }
}
