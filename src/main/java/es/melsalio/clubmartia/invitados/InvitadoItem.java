package es.melsalio.clubmartia.invitados;

/**
 * One row of the member's guest history: background colour, date, hour, guest type and amount.
 */
public class InvitadoItem {

    private String color;
    private String fecha;
    private String hora;
    private Integer tipo;
    private Double amount;

    public InvitadoItem(String color, String fecha, String hora, Integer tipo, Double amount) {
        this.color = color;
        this.fecha = fecha;
        this.hora = hora;
        this.tipo = tipo;
        this.amount = amount;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Double getAmount() {
        return amount;
    }
}
