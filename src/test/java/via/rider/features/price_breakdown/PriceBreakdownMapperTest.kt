/*
 * Reads a fixed breakdown body into a PriceBreakdownResponse with Jackson, maps it, and checks the
 * row descriptions, prices, show-if-zero flags and total.
 */
package via.rider.features.price_breakdown

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import via.rider.frontend.response.PriceBreakdownResponse

/**
 * The price breakdown sheet shows the server's rows in a fixed order, and a total even when the
 * server sends none.
 */
class PriceBreakdownMapperTest {

    /**
     * The total is written as JSON null or as a quoted string, so one body serves both the present
     * and the missing case.
     */
    private fun response(total: String?): PriceBreakdownResponse = ObjectMapper().readValue(
        """{"uuid":"u","pricing_breakdown":{"base_price":"5.00","base_price_message":"Base",
        "payment_type_surcharge":"1.00","payment_type_surcharge_message":"Surcharge",
        "booking_fee":"0.50","booking_fee_message":"Fee","price_change":"0.00","price_change_message":"Change",
        "tax":"0.40","tax_message":"Tax","toll_header":"Tolls","toll_message":"2.00",
        "total":${if (total == null) "null" else "\"$total\""}}}""",
        PriceBreakdownResponse::class.java
    )

    @Test
    fun rowsFollowTheBreakdownInOrderWithTheServerTotal() {
        val model = PriceBreakdownMapper.map(response("8.90"))

        assertEquals(
            listOf("Base", "Surcharge", "Fee", "Change", "Tax", "Tolls"),
            model.priceList.map { it.description }
        )
        // The toll row takes its description from toll_header and its price from toll_message.
        assertEquals(listOf("5.00", "1.00", "0.50", "0.00", "0.40", "2.00"), model.priceList.map { it.price })
        // Only the base price and toll rows are marked to show at zero.
        assertEquals(listOf(true, false, false, false, false, true), model.priceList.map { it.showIfZero })
        assertEquals("8.90", model.totalPrice)
    }

    @Test
    fun missingTotalIsShownAsZero() {
        // The rows add up to 8.90, yet a null total gives "0.00", so the total is not summed from
        // the rows.
        assertEquals("0.00", PriceBreakdownMapper.map(response(null)).totalPrice)
    }
}
