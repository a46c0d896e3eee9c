package es.melsalio.clubmartia.invitadosclub;

/**
 * One row of the guests in the club: background colour, date, hour, guest type and the member who
 * invited.
 */
public class InvitadoClubItem {

    private String color;
    private String fecha;
    private String hora;
    private Integer tipo;
    private String socio;

    public InvitadoClubItem(String color, String fecha, String hora, Integer tipo, String socio) {
        this.color = color;
        this.fecha = fecha;
        this.hora = hora;
        this.tipo = tipo;
        this.socio = socio;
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

    public String getSocio() {
        return socio;
    }
}
